/*
 * Lists news or story items in a RecyclerView using two card layouts, which alternate by position.
 * Title, detail, image and permalink lists are read at the same index. Tapping a card opens
 * NewsDetails with that row's permalink and the isStories flag given to the constructor.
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

public class Adapter_For_News_Stories extends RecyclerView.Adapter<Adapter_For_News_Stories.MyViewHolder> {

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView titletext, detailtxt;
        public ImageView img;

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
    private final boolean isStories;

    private final ArrayList<String> titlearr;
    private final ArrayList<String> detailarr;
    private final ArrayList<String> imgarr;
    private final ArrayList<String> arrayperma;

    public Adapter_For_News_Stories(boolean isStories, ArrayList<String> titles, Context context,
                                    ArrayList<String> details, ArrayList<String> arrimg, ArrayList<String> perma) {
        this.titlearr = titles;
        this.context = context;
        this.detailarr = details;
        this.imgarr = arrimg;
        this.arrayperma = perma;
        this.isStories = isStories;
    }

    // Every third item uses the vertical layout
    @Override
    public int getItemViewType(int position) {

        // For example, position 4 gives 4 % 3 = 1, which is view type 1 and listview_layout_2;
        // position 6 gives 0 and the vertical layout.
        int viewType;

        if ((position % 3) == 0) viewType = 0;
        else viewType = 1;
        return viewType;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts must contain the same view ids, because a single MyViewHolder class looks
        // them up in either one.
        int layout = R.layout.listview_layout_2;
        if (viewType == 0)
            layout = R.layout.listview_layout_vert;
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        ImageLoader imageLoader = new ImageLoader(context);
        Glide.with(context).load(imgarr.get(position)).into(holder.img);
        // Newlines become <br /> so that line breaks survive HTML parsing.
        String ntext = detailarr.get(position).replace("\n", "<br />");

        Spanned html = Html.fromHtml(ntext);

        // The title is parsed as HTML too, so markup or entities in it render rather than appear
        // as raw text.
        holder.titletext.setText(Html.fromHtml(titlearr.get(position)));
        holder.detailtxt.setText(html);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(context, NewsDetails.class);
                i.putExtra("new_variable_name", arrayperma.get(position));
                // isStories is passed through exactly as the constructor received it.
                i.putExtra("is_stories", isStories);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from titlearr, so the other three lists need at least as many entries.
        return titlearr.size();
    }
}
