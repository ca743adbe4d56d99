/*
 * Shows the signed-in user's own stories in a RecyclerView, loaded page by page from a web
 * service. onCreate reads the user id from the default shared preferences and opens
 * Fragment_Stories_List when none is stored. onResume resets the offset and the nine parallel
 * lists, then starts the first request. The scroll listener starts further requests near the end
 * of the list, using the load flag and previousTotal so that only one request runs per new page.
 * Each response appends one entry per story to every list at the same index, takes the next offset
 * from the server and rebuilds the adapter over the lists.
 */
package nsol.bir.biralsabia.cab;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyStories extends Activity {
    /**
     * One parser instance serves every request this screen makes.
     */
    JsonParser jsonParser = new JsonParser();
    private static final String SUCCESS = "success";
    /**
     * URL_STRING is built from this value once, when the class is initialised, so assigning
     * Base_Url later does not change the endpoint used here.
     */
    public static String Base_Url="http://stories-portal.example/webservices/";
    private static final String URL_STRING = Base_Url + "view_driver_stories_new.php?";
    /**
     * Last success flag read from a response; a response without the key leaves the previous value
     * in place.
     */
    int success;
    ImageView ima;
    ProgressBar progressBar;
    String userid;
    /**
     * The nine lists are parallel: index i of each holds one field of the same story, so they must
     * always be cleared and appended together or the adapter would pair fields from different
     * stories.
     */
    ArrayList<String>arraytitle=new ArrayList<String>();
    ArrayList<String>arraydetail=new ArrayList<String>();
    ArrayList<String>arrayimg=new ArrayList<String>();
    ArrayList<String>arrayperma=new ArrayList<String>();
    ArrayList<String>arrayuser_id=new ArrayList<String>();
    ArrayList<String>arraystory_id=new ArrayList<String>();
    ArrayList<String>arraystatus=new ArrayList<String>();
    ArrayList<String>arraysvideo=new ArrayList<String>();
    ArrayList<String>arrayEmbedVideo=new ArrayList<String>();
    RecyclerView recyclerView;
    Adapter_For_My_Stories adapterForMyStories;
    /**
     * Scroll counters, refreshed from the layout manager on every downward scroll.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    String perma;
    Spinner criteria;
    String imagea,urlofimage,storyid;
    /**
     * True while a page is awaited; it starts true, so no extra request is made until the first
     * page has grown the item count past previousTotal.
     */
    private boolean load = true;
    /**
     * Offset sent as limit_start; 0 means the first page, and after each successful response it is
     * replaced by the server's limit_start.
     */
    int limit = 0;
    LinearLayoutManager mLayoutManager;

    /**
     * Item count recorded when the last page arrived, used to detect that a new page has landed.
     */
    private int previousTotal = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_stories);

        ima = (ImageView) findViewById(R.id.imageSkipThree);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        ima.setVisibility(View.GONE);
        View incHeader = findViewById(R.id.relativeLayout);
        RelativeLayout rlBack = (RelativeLayout) incHeader.findViewById(R.id.rlBack);
        TextView tvTitle = (TextView) incHeader.findViewById(R.id.tvTitle);
        ImageView ivAction = (ImageView) incHeader.findViewById(R.id.ivAction);
        tvTitle.setText("MY Stories");
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        SharedPreferences SP= PreferenceManager.getDefaultSharedPreferences(getBaseContext());/*SP for checking id is there or not*/
        userid = SP.getString("NameShared", "Default_Value");
        // The check uses contains, so any stored id that includes the default text is treated as
        // not signed in.
        if(!userid.contains("Default_Value")) {

            // onResume, which always follows, loads the first page
        }
        else {
            // The list screen is started on top; this activity is not finished.
            Intent inty = new Intent(MyStories.this,Fragment_Stories_List.class);
            startActivity(inty);
        }
        recyclerView = (RecyclerView)findViewById(R.id.listView1);/*Recycle View for adding content*/
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        /**********************************************************************
         * add scrollListener
         *********************************************************************/
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {/*OnScroll Listener*/
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls can trigger loading.
                if (dy > 0) //check if scrolled down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (load) {/*Previous page has arrived: remember the new total*/
                        // Example: previousTotal 0 and a first page of 10 rows gives
                        // totalItemCount 10, so load turns false and previousTotal becomes 10.
                        if (totalItemCount > previousTotal) {
                            load = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    // Fires once the first visible row reaches total minus twice the visible
                    // count; with 10 rows, 4 visible and first visible 2, 10 - 4 = 6 <= 2 + 4 = 6,
                    // so the next page is requested.
                    if (!load && (totalItemCount - visibleItemCount) <= (pastVisiblesItems + visibleItemCount)) {
                        new myStories().execute();
                        // Set right after starting the task so later scroll events do nothing
                        // until the item count grows again.
                        load = true;
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this reset plus the request below provides
        // the first page.
        limit = 0;/*Reinitalizing the arraylist for refreashing the list*/
        arraytitle.clear();
        arraydetail.clear();
        arrayimg.clear();
        arrayperma.clear();
        arrayuser_id.clear();
        arraystory_id.clear();
        arraystatus.clear();
        arraysvideo.clear();
        arrayEmbedVideo.clear();
        if (!userid.contains("Default_Value")) {
            new myStories().execute();
        }
    }

    @Override
    public void onBackPressed() {
  super.onBackPressed();
    }

/**
 * Fetches one page off the UI thread; onPreExecute and onPostExecute run on the UI thread, so they
 * may touch views and the lists.
 */
private class myStories extends AsyncTask<String, String, JSONObject> {

    @Override
    protected void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
        // Keeps the spinner drawn above the list while the page loads.
        progressBar.bringToFront();
        super.onPreExecute();
    }

    /*Request new stories from server*/
    @Override
    protected JSONObject doInBackground(String... arg) {
        String request = "android";

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("request",request));
        nameValuePairs.add(new BasicNameValuePair("user_id",userid));
        // The offset is read when the background step runs, so it reflects the last value the
        // server returned.
        nameValuePairs.add(new BasicNameValuePair("limit_start", String.valueOf(limit)));

        JSONObject json = jsonParser.makeHttpRequest(URL_STRING, "POST", nameValuePairs);

        return json;

    }
/*After getting new list of story list storing in an array and referesh the data*/
    @Override
    protected void onPostExecute(JSONObject result) {
        progressBar.setVisibility(View.GONE);
        try {
            // If the key is missing, the exception is only logged and success keeps its old value.
            success = result.getInt("success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (success == 1) {
            ima.setVisibility(View.GONE);
            // A first-page response replaces the lists instead of appending to what was shown
            // before.
            if (limit == 0) {
                arraytitle.clear();
                arraydetail.clear();
                arrayimg.clear();
                arrayperma.clear();
                arrayuser_id.clear();
                arraystory_id.clear();
                arraystatus.clear();
                arraysvideo.clear();
                arrayEmbedVideo.clear();
            }
            try {
                // The server returns the next offset as a string; it becomes limit_start for the
                // following request.
                limit = Integer.valueOf(result.getString("limit_start"));
                JSONArray jarray = result.getJSONArray("data");
                // Every story must carry all nine keys; a missing one throws, which skips the rest
                // of the page and the adapter rebuild, although stories already added stay in the
                // lists.
                for (int j = 0; j <= jarray.length() - 1; j++) {
                    JSONObject jobject = jarray.getJSONObject(j);
                    String storyId = jobject.getString("story_id");
                    String userId = jobject.getString("user_id");
                    String storyTitle = jobject.getString("story_title");
                    String storyDetatil = jobject.getString("story_detail");
                    String storyPermalink = jobject.getString("story_permalink");
                    String imags = jobject.getString("image_file_thumb");/*Image url*/
                    String storystats = jobject.getString("story_status");
                    String storyvideo = jobject.getString("story_video");/*Video url*/
                    String storyEmbededVideo = jobject.getString("video_embed_code");

                    arraytitle.add(storyTitle);
                    arraydetail.add(storyDetatil);
                    arrayimg.add(imags);
                    arrayperma.add(storyPermalink);
                    arrayuser_id.add(userId);
                    arraystory_id.add(storyId);
                    arraystatus.add(storystats);
                    arraysvideo.add(storyvideo);
                    arrayEmbedVideo.add(storyEmbededVideo);
                }

                // A new adapter is built on the same list objects each time, so it sees every page
                // loaded so far.
                adapterForMyStories = new Adapter_For_My_Stories(true,arraytitle,MyStories.this, arraydetail, arrayimg, arrayperma,arrayuser_id,arraystory_id,arraystatus,arraysvideo,arrayEmbedVideo);
                // Captured before setAdapter, because installing a new adapter sends the list back
                // to the top.
                int currentPosition = mLayoutManager.findLastVisibleItemPosition();
                        adapterForMyStories.notifyDataSetChanged();
                        recyclerView.setAdapter(adapterForMyStories);
                        // Restores the scroll position near where the user was; example: last
                        // visible row 9 puts row 6 at the top.
                        mLayoutManager.scrollToPositionWithOffset(currentPosition - 3, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else{
            // A failed later page is ignored and the stories already shown stay visible.
            if(limit==0) {
                /*Nothing loaded on the first page: show the placeholder image*/
                ima.setVisibility(View.VISIBLE);
                ima.setBackgroundResource(R.drawable.nored);
            }

        }
    }


}

}
