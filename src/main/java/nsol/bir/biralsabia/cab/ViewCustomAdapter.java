/*
 * Builds list rows for listings from parallel string lists, where index i in every list describes
 * the same row. The superclass receives the title list, so that list's size sets the row count.
 * Every other list must hold at least as many entries, or getView throws IndexOutOfBoundsException
 * for the missing position. Each getView call inflates a row, fills its text views from the lists
 * at that position and loads the image URL through Glide.
 */
package nsol.bir.biralsabia.cab;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ViewCustomAdapter extends ArrayAdapter<String> {


    /**
     * Kept as an Activity because its layout inflater builds each row.
     */
    private final Activity context;
    private final ArrayList<String> titlearr;
    private final ArrayList<String> detailarr;
    private final ArrayList<String> imgarr;
    private final ArrayList<String> prices;
    private final ArrayList<String> locations;
    private final ArrayList<String> email;
    private final ArrayList<String> contacts;
    private final ArrayList<String> types;
    private final ArrayList<String> fuels;
    private final ArrayList<String> kilometres;
    private final ArrayList<String> numberplate;


    /**
     * The lists are stored by reference, so changes the caller makes to them show up the next time
     * a row is drawn.
     */
    public ViewCustomAdapter(Activity context, ArrayList<String> arrtitle, ArrayList<String> arrdetails, ArrayList<String> aarimg, ArrayList<String> price, ArrayList<String> arraypermalink, ArrayList<String> locations, ArrayList<String> emailaddress, ArrayList<String> contact, ArrayList<String> types, ArrayList<String> fuels, ArrayList<String> kilometres, ArrayList<String> numplate) {
        super(context, R.layout.viewlist, arrtitle);

        this.context = context;
        this.titlearr = arrtitle;
        this.detailarr = arrdetails;
        this.imgarr = aarimg;
        this.prices = price;
        this.locations = locations;
        this.email = emailaddress;
        this.contacts = contact;
        this.types = types;
        this.fuels = fuels;
        this.kilometres = kilometres;
        this.numberplate = numplate;
    }

    /**
     * Groups one row's views while they are being filled; a new Holder is made on every call and
     * is not attached to the row.
     */
    public class Holder
    {
        TextView titletext, detailtxt, price, location, mail, contact, fuel, type, kilometre, plate;
        ImageView img;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every call inflates and looks up a fresh row, so nothing carries over from rows built
        // earlier.
        Holder holder=new Holder();
        View rowView=null;

            // With a null parent the attach flag has no effect: the inflated view is returned as
            // it is, and the root's XML layout params are not applied.
            rowView = context.getLayoutInflater().inflate(R.layout.viewlist, null, true);

            holder.titletext = (TextView) rowView.findViewById(R.id.title);
            holder.detailtxt = (TextView) rowView.findViewById(R.id.sub);

            holder.price = (TextView) rowView.findViewById(R.id.praiceaa);
            holder.location = (TextView) rowView.findViewById(R.id.loaction);
            holder.img = (ImageView) rowView.findViewById(R.id.img);
            holder.mail = (TextView) rowView.findViewById(R.id.mail);
            holder.contact = (TextView) rowView.findViewById(R.id.con);
        holder.fuel = (TextView) rowView.findViewById(R.id.typea);
        holder.type = (TextView) rowView.findViewById(R.id.sprt);
        holder.kilometre = (TextView) rowView.findViewById(R.id.kis);
        holder.plate = (TextView) rowView.findViewById(R.id.plate_num);


        ImageLoader imageLoader = new ImageLoader(getContext());
        // Glide loads the image URL at this position asynchronously into the row's image view.
        Glide.with(getContext()).load(imgarr.get(position)).into(holder.img);
        holder.titletext.setText(titlearr.get(position));
        holder.detailtxt.setText(detailarr.get(position));
        // A dollar sign and a space go before the price, so "1200" is shown as "$ 1200".
        holder.price.setText("$ " +prices.get(position));
        holder.location.setText(locations.get(position));

        holder.mail.setText(email.get(position));
        holder.contact.setText(contacts.get(position));
        holder.fuel.setText(fuels.get(position));
        holder.type.setText(types.get(position));
        holder.kilometre.setText(kilometres.get(position));
        // Each text view takes the entry at the same position in its own list, for example row 3
        // reads index 3 from the fuel, type, kilometre and plate lists.
        holder.plate.setText(numberplate.get(position));



        return rowView;

    }

}
