package nsol.bir.biralsabia.cab;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Builds list rows from parallel lists that share an index. titlearr sets the row count, so every
 * other list needs at least as many items or get(position) throws IndexOutOfBoundsException.
 */
public class ViewCustomAdapter extends ArrayAdapter<String> {


    private final Activity context;
    private final ArrayList<String> titlearr;
    private final ArrayList<String> detailarr;
    private final ArrayList<String> imgarr;
    private final ArrayList<String> priice;
    private final ArrayList<String> loca;
    private final ArrayList<String> email;
    private final ArrayList<String> conatact;
    private final ArrayList<String> typess;
    private final ArrayList<String> flo;
    private final ArrayList<String> kin;
    private final ArrayList<String> numberplate;


    public ViewCustomAdapter(Activity context1, ArrayList<String> arrtitle, ArrayList<String> arrdetails, ArrayList<String> aarimg, ArrayList<String> price, ArrayList<String> arraypermalink, ArrayList<String> locatin, ArrayList<String> emailaddress, ArrayList<String> contact, ArrayList<String> types, ArrayList<String> fuuel, ArrayList<String> kill, ArrayList<String> numplate) {
        // Passing arrtitle to super makes its size the number of rows.
        super(context1, R.layout.viewlist, arrtitle);

        this.context = context1;
        this.titlearr = arrtitle;
        this.detailarr = arrdetails;
        this.imgarr = aarimg;
        this.priice = price;
        this.loca = locatin;
        this.email = emailaddress;
        this.conatact = contact;
        this.typess = types;
        this.flo = fuuel;
        this.kin = kill;
        this.numberplate = numplate;
    }

    public class Holder
    {
        TextView titletext, detailtxt, pricess, ocatioon, mailio, contac, typi, spp, kiss, numplat;
        ImageView img;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row and Holder are inflated on every call, because convertView is never reused.
        Holder holder=new Holder();
        View rowView=null;

            // With a null parent, the third argument has no effect and the row root's layout
            // params are not applied.
            rowView = context.getLayoutInflater().inflate(R.layout.viewlist, null, true);

            holder.titletext = (TextView) rowView.findViewById(R.id.title);
            holder.detailtxt = (TextView) rowView.findViewById(R.id.sub);

            holder.pricess = (TextView) rowView.findViewById(R.id.praiceaa);
            holder.ocatioon = (TextView) rowView.findViewById(R.id.loaction);
            holder.img = (ImageView) rowView.findViewById(R.id.img);
            holder.mailio = (TextView) rowView.findViewById(R.id.mail);
            holder.contac = (TextView) rowView.findViewById(R.id.con);
        holder.typi = (TextView) rowView.findViewById(R.id.typea);
        holder.spp = (TextView) rowView.findViewById(R.id.sprt);
        holder.kiss = (TextView) rowView.findViewById(R.id.kis);
        holder.numplat = (TextView) rowView.findViewById(R.id.plate_num);


        ImageLoader imageLoader = new ImageLoader(getContext());
        // Glide loads asynchronously into this row's ImageView, using the URL at the same index as
        // the title.
        Glide.with(getContext()).load(imgarr.get(position)).into(holder.img);
        holder.titletext.setText(titlearr.get(position));
        holder.detailtxt.setText(detailarr.get(position));
        // The price gets a "$ " prefix, so "250" shows as "$ 250".
        holder.pricess.setText("$ " +priice.get(position));
        holder.ocatioon.setText(loca.get(position));

        holder.mailio.setText(email.get(position));
        holder.contac.setText(conatact.get(position));
        holder.typi.setText(flo.get(position));
        holder.spp.setText(typess.get(position));
        holder.kiss.setText(kin.get(position));
        holder.numplat.setText(numberplate.get(position));



        return rowView;

    }

}
