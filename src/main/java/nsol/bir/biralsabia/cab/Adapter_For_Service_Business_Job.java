/*
 * Shows listings as cards with a title, HTML detail, price, image count and thumbnail; the caller
 * tags the whole list with its showList string. Six parallel lists are read at the same index.
 * Tapping a card opens Detail_For_Service_Business_Job_Affiliates with the row's permalink and the
 * showList tag; the affiliates adapter opens the same screen with a fixed tag.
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

public class Adapter_For_Service_Business_Job extends RecyclerView.Adapter<Adapter_For_Service_Business_Job.MyViewHolder> {

    /**
     * Views are found once for each inflated card, using ids from
     * list_item_for_service_business_job_affiliates.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle, tvTotalImages, tvDetail, tvPrice;
        ImageView ivImage;

        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvTotalImages = (TextView) view.findViewById(R.id.tvTotalImages);
            tvDetail = (TextView) view.findViewById(R.id.tvDetail);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            cardView = (CardView) view.findViewById(R.id.card_view);
        }
    }

    private final Context context;
    /**
     * showList is never displayed; it is only forwarded to the detail screen as the show_list
     * extra.
     */
    private final String showList;

    private final ArrayList<String> arrayTitle;
    private final ArrayList<String> arrayDetail;
    private final ArrayList<String> arrayPrice;
    private final ArrayList<String> arrayTotalImages;
    private final ArrayList<String> arrayImage;
    private final ArrayList<String> arrayPermalink;

    /**
     * Lists are kept by reference, and arrayTitle sets the item count, so every other list needs
     * at least as many entries.
     */
    public Adapter_For_Service_Business_Job(String showList, ArrayList<String> arrayTitle, Context context,
                                            ArrayList<String> arrayDetail, ArrayList<String> arrayPrice,
                                            ArrayList<String> arrayTotalImages,
                                            ArrayList<String> arrayImage, ArrayList<String> arrayPermalink) {
        this.showList = showList;
        this.arrayTitle = arrayTitle;
        this.context = context;
        this.arrayDetail = arrayDetail;
        this.arrayPrice = arrayPrice;
        this.arrayTotalImages = arrayTotalImages;
        this.arrayImage = arrayImage;
        this.arrayPermalink = arrayPermalink;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_for_service_business_job_affiliates, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Glide fetches the thumbnail asynchronously and replaces any earlier request on this
        // recycled ImageView.
        Glide.with(context).load(arrayImage.get(position)).into(holder.ivImage);
        String ntext = arrayDetail.get(position);

        Spanned html = Html.fromHtml(ntext);

        // Title and detail are parsed as HTML, so markup from the server renders as formatting.
        holder.tvTitle.setText(Html.fromHtml(arrayTitle.get(position)));
        holder.tvDetail.setText(html);
        // Price and image count are set as plain text exactly as received, with no HTML parsing or
        // number formatting.
        holder.tvPrice.setText(arrayPrice.get(position));
        holder.tvTotalImages.setText(arrayTotalImages.get(position));

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click reads the position captured at bind time and sends both the permalink
                // and the list tag, so the detail screen gets both.
                Intent i = new Intent(context, Detail_For_Service_Business_Job_Affiliates.class);
                String sdf = arrayPermalink.get(position);
                i.putExtra("perma_link", arrayPermalink.get(position));
                i.putExtra("show_list", showList);
                context.startActivity(i);

            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes from arrayTitle alone.
        return arrayTitle.size();

    }
}
