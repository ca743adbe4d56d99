/*
 * Shows a list of stories as cards, each with a status label, a View action and a Delete action.
 * Nine parallel lists hold each story's fields by index. Binding reads them, View forwards several
 * of them to ViewSingleDriver, and Delete asks for confirmation before running deleteStory, which
 * posts the ids to the delete endpoint. On a successful reply the task removes the same index from
 * every list and notifies the RecyclerView, so all nine lists must keep equal length and the same
 * order.
 */
package nsol.bir.biralsabia.cab;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Adapter_For_My_Stories extends RecyclerView.Adapter<Adapter_For_My_Stories.MyViewHolder> {

    public static String Base_Url = "http://news-service.example/webservices/";
    /**
     * The URL ends with "?", and the parameters are handed to JsonParser with method POST rather
     * than appended here.
     */
    private static final String Delete_Url = Base_Url + "delete_story.php?";

    /**
     * One parser instance is shared by every delete task this adapter starts.
     */
    JsonParser jsonParser = new JsonParser();

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView titletext, detailtxt, txtStatus, txtView, txtDelete;
        public ImageView img;


        public CardView cardView;


        public MyViewHolder(View view) {
            super(view);

            titletext = (TextView) view.findViewById(R.id.txt);
            detailtxt = (TextView) view.findViewById(R.id.cur);
            txtStatus = (TextView) view.findViewById(R.id.txtStatus);
            txtView = (TextView) view.findViewById(R.id.txtView);
            txtDelete = (TextView) view.findViewById(R.id.txtDelete);
            img = (ImageView) view.findViewById(R.id.imageViewList);
            cardView = (CardView) view.findViewById(R.id.card_view);
        }
    }

    private final Context context;
    private final boolean isStories;

    private final ArrayList<String> imgarr;
    private final ArrayList<String> titlearr;
    private final ArrayList<String> detailarr;
    private final ArrayList<String> arrayperma;
    private final ArrayList<String> arraystory_id;
    private final ArrayList<String> arrayuser_id;
    private final ArrayList<String> arraystatus;
    private final ArrayList<String> arrayvideo;
    private final ArrayList<String> arrayEmbedVideo;

    /**
     * Lists are kept by reference, so the deletions below shrink the caller's own lists as well.
     */
    public Adapter_For_My_Stories(boolean isStories, ArrayList<String> titles, Context context,
                                  ArrayList<String> details, ArrayList<String> arrimg, ArrayList<String> perma,
                                  ArrayList<String> arrayuser_id, ArrayList<String> arraystory_id,
                                  ArrayList<String> status, ArrayList<String> arrVideo, ArrayList<String> arrayEmbedVideo) {
        this.titlearr = titles;
        this.context = context;
        this.detailarr = details;
        this.imgarr = arrimg;
        this.arrayperma = perma;
        this.arrayuser_id = arrayuser_id;
        this.arraystory_id = arraystory_id;
        this.arraystatus = status;
        this.isStories = isStories;
        this.arrayvideo = arrVideo;
        this.arrayEmbedVideo=arrayEmbedVideo;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_view_item_my_stories, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A new builder is created on every bind, so its Yes button captures this row's position
        // and ids.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Are you sure ?");
        builder.setMessage("Do you want to delete this story\nthis can't be undone.");

        Glide.with(context).load(imgarr.get(position)).into(holder.img);
        // Newlines are turned into <br /> before parsing, because Html.fromHtml treats raw
        // newlines as plain whitespace.
        String ntext = detailarr.get(position).replace("\n", "<br />");

        Spanned html = Html.fromHtml(ntext);

        holder.titletext.setText(Html.fromHtml(titlearr.get(position)));
        holder.detailtxt.setText(html);

        // Status is matched by substring; any other value leaves txtStatus as the layout or an
        // earlier bind of this recycled view left it.
        if (arraystatus.get(position).contains("Active")) {
            holder.txtStatus.setText("ACTIVE");
            holder.txtStatus.setTextColor(Color.GREEN);
        } else if (arraystatus.get(position).contains("Pending")) {
            holder.txtStatus.setText("PENDING");
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.orange));
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        holder.txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ViewSingleDriver receives the permalink under two keys, plus the story id,
                // video, user id and embed value from the same index.
                Intent i = new Intent(context, ViewSingleDriver.class);
                i.putExtra("new_variable_name", arrayperma.get(position));
                i.putExtra("Perma", arrayperma.get(position));
                i.putExtra("story_id", arraystory_id.get(position));
                i.putExtra("story_video", arrayvideo.get(position));
                i.putExtra("user_id", arrayuser_id.get(position));
                i.putExtra("embed_video", arrayEmbedVideo.get(position));
                context.startActivity(i);
            }
        });

        holder.txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This only shows the dialog; the delete starts from the Yes button, whose
                // listener is attached below during the same bind, before any tap can happen.
                builder.show();

            }
        });

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The position passed in is the bind-time index; onPostExecute looks the row up
                // again by story_id before removing anything.
                new deleteStory(arraystory_id.get(position), arrayuser_id.get(position), position).execute();
                dialogInterface.cancel();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
    }

    @Override
    public int getItemCount() {
        return titlearr.size();
    }

    /**
     * Sends the delete request off the main thread, while the steps before and after it update
     * views and lists on the main thread.
     */
    private class deleteStory extends AsyncTask<String, String, JSONObject> {
        String story_id, user_id;
        int position;

        public deleteStory(String story_id, String user_id, int position) {
            this.story_id = story_id;
            this.user_id = user_id;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress bar is shown only when the adapter's context is a MyStories activity;
            // any other context gets no indicator.
            if (context instanceof MyStories) {
                ((MyStories) context).progressBar.setVisibility(View.VISIBLE);
                ((MyStories) context).progressBar.bringToFront();
            }

        }

        @Override
        protected JSONObject doInBackground(String... arg0) {

            // The form fields sent are story_id, request=android, user_id and del_status=0.
            String STORY_ID = "story_id";
            String REQUEST = "request";
            String mRequest = "android";
            String USER_ID = "user_id";
            String DEL_STATUS = "del_status";
            String mStatus = "0";

            List<NameValuePair> nameValuePairs = new ArrayList<>();

            nameValuePairs.add(new BasicNameValuePair(STORY_ID, story_id));
            nameValuePairs.add(new BasicNameValuePair(REQUEST, mRequest));
            nameValuePairs.add(new BasicNameValuePair(USER_ID, user_id));
            nameValuePairs.add(new BasicNameValuePair(DEL_STATUS, mStatus));
            JSONObject jsonObject = jsonParser.makeHttpRequest(Delete_Url, "POST", nameValuePairs);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            if (context instanceof MyStories) {
                ((MyStories) context).progressBar.setVisibility(View.GONE);
            }
            // A delete counts as successful only when the integer "success" equals 1; a missing
            // key makes optInt return 0, which shows the failure toast.
            if (jsonObject == null || jsonObject.optInt("success") != 1) {
                Toast.makeText(context, "Not Removed, Please Try Again", Toast.LENGTH_SHORT).show();
                return;
            }
            // An earlier delete may have moved the row since it was tapped
            position = arraystory_id.indexOf(story_id);
            // The same index is removed from all nine lists so they stay aligned. For example,
            // deleting index 2 of 5 leaves 4 entries in each list, and the former index 3 moves to
            // 2.
            titlearr.remove(position);
            detailarr.remove(position);
            imgarr.remove(position);
            arrayperma.remove(position);
            arrayuser_id.remove(position);
            arraystory_id.remove(position);
            arraystatus.remove(position);
            arrayvideo.remove(position);
            arrayEmbedVideo.remove(position);
            // notifyItemRemoved animates the gap, and notifyItemRangeChanged rebinds rows from
            // that index onward so their listeners capture the shifted positions.
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, titlearr.size());
            Toast.makeText(context, "Removed", Toast.LENGTH_SHORT).show();
        }
    }
}
