/*
 * Maps three parallel string lists onto list rows: the title and the detail are shown as HTML, and
 * the image address is handed to ImageLoader with R.drawable.cab and the row's ImageView. The
 * detail text has its newlines turned into HTML breaks first, so line layout survives the HTML
 * rendering.
 */
package nsol.bir.biralsabia.cab;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomSingleAdapter extends ArrayAdapter<String> {
            private final Activity context;
            private final ArrayList<String> titlearr;
            private final ArrayList<String> detailarr;
            private final ArrayList<String> imgarr;

            public CustomSingleAdapter(Activity context, ArrayList<String> arrtitle,
            ArrayList<String> arrdetails, ArrayList<String> aarimg) {
            // getCount follows the title list, so the detail and image lists must not be shorter,
            // or get(position) throws IndexOutOfBoundsException.
            super(context, R.layout.listview_layout, arrtitle);
            this.context = context;
            this.titlearr = arrtitle;
            this.detailarr = arrdetails;
            this.imgarr = aarimg;
            }

            public class Holder {
            TextView titletext, detailtxt, hardcode;
            ImageView img;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View rowView = null;
            // A new row is built for every position and convertView is never reused; the Holder is
            // a local that is thrown away after the call.
            rowView = context.getLayoutInflater().inflate(R.layout.listview_layout,
            null, true);
            holder.titletext = (TextView) rowView.findViewById(R.id.txt);
            holder.detailtxt = (TextView) rowView.findViewById(R.id.cur);
            holder.img = (ImageView) rowView.findViewById(R.id.imageViewList);

            ImageLoader imgLoader = new ImageLoader(getContext());
                    int loader=R.drawable.cab;
            imgLoader.DisplayImage(imgarr.get(position), loader, holder.img);

            holder.titletext.setText(Html.fromHtml(titlearr.get(position)));
            // Newlines are swapped for <br /> inside the same call because Html.fromHtml otherwise
            // folds them into spaces; "Driver\nCall now" renders on two lines.
            holder.detailtxt.setText(Html.fromHtml(detailarr.get(position).replace("\n","<br />")));
            return rowView;
            }
            }
