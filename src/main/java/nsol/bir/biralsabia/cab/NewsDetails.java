/*
 * Shows one news item or story fetched by its permalink. onCreate reads the permalink and an
 * is_stories flag from the starting Intent, hides the create button for news, and starts
 * news_detail. The background step posts the permalink and detail type, takes the response's
 * "data" object and downloads its image synchronously with Glide into theBitmap. The UI step fills
 * the title, detail, date and image, and stores news_source so the share button can send it as
 * plain text; until a response arrives news_source is null.
 */
package nsol.bir.biralsabia.cab;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetails extends AppCompatActivity {
    public static String Base_Url="http://stories-portal.example/webservices/";
    private static final String URL_STRING = Base_Url + "single_story_news.php?";
    TextView head,sub,dateTv,tvTitle;
    ImageView newsimg;
    ProgressBar progressBar;
    /**
     * Set in onPostExecute and read by the share button.
     */
    String news_source;
    FloatingActionButton fabCreate, fabshare;
    /**
     * Written by the background step and read in onPostExecute; AsyncTask runs onPostExecute after
     * doInBackground returns, so the write comes first.
     */
    Bitmap theBitmap;
    /**
     * Defaults to news when the Intent carries no extras.
     */
    boolean isStories = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_for_service_business_job_affiliates);
        head=(TextView)findViewById(R.id.texthead);
        sub=(TextView)findViewById(R.id.textsub);
        dateTv=(TextView)findViewById(R.id.date);
        newsimg=(ImageView)findViewById(R.id.newsDetails);
        View incHeader = findViewById(R.id.relativeLayout);
        RelativeLayout rlBack = (RelativeLayout) incHeader.findViewById(R.id.rlBack);
        tvTitle = (TextView) incHeader.findViewById(R.id.tvTitle);
        ImageView view = (ImageView) incHeader.findViewById(R.id.ivAction);
        fabCreate = (FloatingActionButton) findViewById(R.id.fabCreate);
        fabshare = (FloatingActionButton) findViewById(R.id.fabShare);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fabshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                // Add data to the intent, the receiving app will decide
                // what to do with it.
                share.putExtra(Intent.EXTRA_TEXT, news_source);

                startActivity(Intent.createChooser(share, "Share link!"));
            }
        });
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The permalink arrives under the key "new_variable_name" and is sent to the server as
            // news_parmalink.
            permalink = extras.getString("new_variable_name");
            isStories = extras.getBoolean("is_stories");
        }

        // The create button is hidden for news and left as laid out for stories.
        if(!isStories){
            if(fabCreate.getVisibility()== View.VISIBLE){
                fabCreate.setVisibility(View.GONE);
            }
        }
        new news_detail().execute();
    }
    /**
     * Field initialisers run when the activity object is constructed, so these are set before
     * onCreate uses them, even though they are declared after it.
     */
    JsonParser jsonParser = new JsonParser();
    String permalink;
    private class news_detail extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... arg) {
            String request="android";
            JSONObject jobject = null;
            String imags = "";

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("request",request));
            nameValuePairs.add(new BasicNameValuePair("news_parmalink",permalink));
            // Tells the server whether to look up a story or a news item.
            nameValuePairs.add(new BasicNameValuePair("detail_type",isStories ? "story":"news"));

            JSONObject json = jsonParser.makeHttpRequest(URL_STRING, "POST", nameValuePairs);
            // A null response reaches onPostExecute, which shows "No Record Found".
            if (json == null) {
                return null;
            }
            try {
                // If "data" is missing, jobject stays null and the image URL stays empty, so the
                // UI step also ends with the toast.
                jobject = json.getJSONObject("data");
                imags = jobject.getString("news_image_source");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Load the image with a synchronous Glide request
            try {
                // get() blocks until Glide has decoded the image; this is allowed only because
                // doInBackground runs off the main thread. On failure theBitmap keeps its previous
                // value.
                theBitmap = Glide.
                        with(NewsDetails.this).
                        load(imags).
                        asBitmap().
                        into(-1, -1). //Set the height and width
                        get();  //This can be done since we are not already on the UI thread
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            // Returns the inner "data" object, not the whole response, so the UI step reads its
            // keys directly.
            return jobject;

        }



        @Override
        protected void onPostExecute(JSONObject result) {
            progressBar.setVisibility(View.GONE);
            if (result == null) {
                Toast.makeText(getApplicationContext(), "No Record Found", Toast.LENGTH_SHORT).show();
                return;
            }
            try {

                // The views are set only after all reads succeed; a missing key throws before any
                // text is changed.
                String storyTitle=result.getString("news_title");
                String newsdet=result.getString("news_detail");
                result.getString("news_parmalink");
                news_source=result.getString("news_source");
                String date=result.getString("date");




                dateTv.setText(date);
                head.setText(storyTitle);
                tvTitle.setText(storyTitle);
                sub.setText(newsdet);
                // A null bitmap, from a failed download, leaves the image view empty.
                newsimg.setImageBitmap(theBitmap);

            }
            catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }
}
