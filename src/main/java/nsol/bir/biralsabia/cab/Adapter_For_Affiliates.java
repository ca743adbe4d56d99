/*
 * Binds parallel lists of titles, HTML details, image URLs and permalinks into cards in a
 * RecyclerView. Tapping a card opens Detail_For_Service_Business_Job_Affiliates for that card's
 * permalink, with the fixed list tag "affiliates". All four lists are read at the same index, so
 * they must stay aligned, and titlearr alone sets the row count.
 */
package nsol.bir.biralsabia.cab;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Adapter_For_Affiliates extends RecyclerView.Adapter<Adapter_For_Affiliates.MyViewHolder> {

    /**
     * Finds the row views once for each inflated view so that binding does not search the tree
     * again; count and prices are not set by this constructor.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView titletext, count,detailtxt;
        ImageView img;

        TextView prices;

         public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            titletext = (TextView) view.findViewById(R.id.txt);
            detailtxt = (TextView) view.findViewById(R.id.cur);
            img = (ImageView) view.findViewById(R.id.imageViewList);
            cardView = (CardView) view.findViewById(R.id.card_view);
         }
    }

    private final Context context;

    private final ArrayList<String> titlearr;
    private final ArrayList<String> detailarr;
    private final ArrayList<String> imgarr;
    private final ArrayList<String> arrayperma;

    /**
     * The caller's lists are kept by reference, so later changes to them only reach the screen
     * after the caller notifies the adapter.
     */
    public Adapter_For_Affiliates(ArrayList<String> titlearr, Context context, ArrayList<String> detailarr,
                                  ArrayList<String> imgarr, ArrayList<String> perma) {
        this.titlearr = titlearr;
        this.context = context;
        this.detailarr = detailarr;
        this.imgarr = imgarr;
        this.arrayperma = perma;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Glide loads the URL asynchronously into the recycled ImageView, replacing any request an
        // earlier row started on that view.
        Glide.with(context).load(imgarr.get(position)).into(holder.img);
        String ntext = detailarr.get(position);

        // Both title and detail are parsed as HTML, so tags in the server text render as
        // formatting and entities are decoded.
        Spanned html = Html.fromHtml(ntext);

        holder.titletext.setText(Html.fromHtml(titlearr.get(position)));
        holder.detailtxt.setText(html);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click uses the position captured at bind time, and the detail screen
                // receives that row's permalink plus the fixed list tag.
                Intent i = new Intent(context, Detail_For_Service_Business_Job_Affiliates.class);
                i.putExtra("perma_link", arrayperma.get(position));
                i.putExtra("show_list", "affiliates");
                context.startActivity(i);

            }
        });

    }

    @Override
    public int getItemCount() {
        // Only titlearr is counted, so a shorter detail, image or permalink list would throw when
        // its row is bound.
        return titlearr.size();

    }
}
