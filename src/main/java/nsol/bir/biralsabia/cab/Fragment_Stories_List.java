/*
 * Shows a paged, searchable two-column grid of stories from home_full_stories.php. onCreateView
 * sets up the grid, starts the first homeData task, and registers scroll and search listeners that
 * start further tasks. Each task posts request, an optional keyword and limit_start; onPostExecute
 * reads the story fields into four parallel lists and rebuilds the adapter. The lists, limit,
 * previousTotal, load, Search and IS_SEARCHING are shared by the listeners and the tasks. When no
 * response arrives, the empty-state image also switches to the nored background.
 */
package nsol.bir.biralsabia.cab;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Stories_List extends Fragment {
    /**
     * URL_STRING is computed from this value once, during static initialization; reassigning
     * Base_Url afterwards leaves the request URL unchanged.
     */
    public static String Base_Url ="http://news-portal.example/webservices/";
    /**
     * Parallel lists: the title, detail, image and permalink at the same index belong to one
     * story, so the class clears all four together and appends to them in the same loop pass.
     */
    ArrayList<String> arraytitle=new ArrayList<String>();
    ArrayList<String> arraydetail=new ArrayList<String>();
    ArrayList<String> arrayimg=new ArrayList<String>();
    ArrayList<String> arrayperma=new ArrayList<String>();
    private static final String SUCCESS = "success";
    Adapter_For_News_Stories adapterForNewsStories;
    private static final String URL_STRING=Base_Url +"home_full_stories.php?";
    JsonParser jsonParser=new JsonParser();
    ImageView ima;
    RecyclerView recyclerView;
    ImageView imagg;
    String urlofimage;
    String imagea,Search;
    /**
     * limit is the offset posted as limit_start. It is set to 0 for a new search and then to the
     * limit_start each successful response returns, so 0 means a first page.
     */
    int limit,success;
    SharedPreferences mSharedPreference;
    private boolean load=true;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    SearchView searchView;
    ProgressBar progressBar;
    GridLayoutManager mng_layout;
    /**
     * load and previousTotal gate the scroll listener so that only one page request is in flight
     * as the list grows.
     */
    private int previousTotal=0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_news_stories_list, container, false);
        ima=(ImageView)rootView.findViewById(R.id.imageSkipThree);
        progressBar=(ProgressBar)rootView.findViewById(R.id.progressBar);
        searchView=(SearchView)rootView.findViewById(R.id.searchview);
        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(getActivity());
        ima.setVisibility(View.GONE);
        recyclerView=(RecyclerView)rootView.findViewById(R.id.listView1);
        RecyclerView.LayoutManager mng=new LinearLayoutManager(getActivity());
        mng_layout=new GridLayoutManager(getActivity(),2);
        // every third item spans the full width
        mng_layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position % 3 == 0 ? 2 : 1);
            }
        });
        recyclerView.setLayoutManager(mng_layout);

        imagg = (ImageView) rootView.findViewById(R.id.imageViewtwfrag);
        // The first page goes out with limit 0 and no keyword, because IS_SEARCHING starts false.
        new homeData().execute();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(dy > 0) //check for scroll down
                {
                    visibleItemCount = mng_layout.getChildCount();
                    totalItemCount = mng_layout.getItemCount();
                    pastVisiblesItems = mng_layout.findFirstVisibleItemPosition();
                    // While load is true, a request is pending. When the item count exceeds
                    // previousTotal, the page has arrived: load becomes false and previousTotal
                    // takes the new count. A response with no new items leaves load true, so
                    // scrolling requests nothing more.
                    if (load)
                    {
                        if ( totalItemCount > previousTotal)
                        {
                            load = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    // A request starts once the items remaining past one screen are no more than
                    // the first visible position plus a screen. Example: 20 items, 5 visible,
                    // first visible 10 gives 15 <= 15, so homeData runs and load is set true.
                    if (!load && (totalItemCount - visibleItemCount)<= (pastVisiblesItems + visibleItemCount))
                    {
                        new homeData().execute();
                        load = true;
                    }
                }
            }
        });


        searchView.setQueryHint("Search View");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Search = newText;
                // Once any text is typed, the keyword is sent with every later request, including
                // scroll-driven ones.
                IS_SEARCHING = true;
                // Queries of four or more characters reset the lists, limit and previousTotal, so
                // the next response replaces the grid and scrolling can trigger against the new
                // count.
                if(Search.length()>3) {
                    arraytitle.clear();
                    arraydetail.clear();
                    arrayimg.clear();
                    arrayperma.clear();
                    limit = 0;
                    previousTotal = 0;
                    new homeData().execute();
                }
                return false;
            }
        });
        return rootView;
    }
boolean IS_SEARCHING =false;
    /**
     * One page request: parameters are built and posted on a background thread, and the result is
     * merged on the main thread. A new instance is created per request, because an AsyncTask can
     * run only once.
     */
    private class homeData extends AsyncTask<String,String,JSONObject> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.bringToFront();
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            String stringAndroid="android";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("request",stringAndroid));
            if(IS_SEARCHING){
            nameValuePairs.add(new BasicNameValuePair("keyword",Search));
            }
            // The current offset is sent as limit_start; it is 0 for the first page.
            nameValuePairs.add(new BasicNameValuePair("limit_start",String.valueOf(limit)));
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING, "POST", nameValuePairs);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            progressBar.setVisibility(View.GONE);
            // If the fragment was detached during the request, nothing else is touched;
            // getActivity() and the views need an attached fragment.
            if (!isAdded()) {
                return;
            }
            // With no response, the empty-state image is shown with the nored background, and the
            // lists stay as they were.
            if(jsonObject==null){
                Toast.makeText(getActivity(),"No Server found",Toast.LENGTH_SHORT).show();
                ima.setVisibility(View.VISIBLE);
                ima.setBackgroundResource(R.drawable.nored);
            }else {
                imagea = mSharedPreference.getString("image", "Default_Value");
                urlofimage = mSharedPreference.getString("uurl", "Default_Value");
                ImageLoader imgLoader = new ImageLoader(getContext());
                int loader = R.drawable.cab;
                imgLoader.DisplayImage(imagea, loader, imagg);
                imagg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse("http://" + urlofimage));
                        startActivity(intent);
                    }
                });

                try {
                    // The message is toasted for any response that parses; a missing key is
                    // logged, and success then keeps its previous value.
                    success = jsonObject.getInt(SUCCESS);
                    String message = jsonObject.getString("message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (success == 1) {
                    ima.setVisibility(View.GONE);
                    try {
                        // A first page (limit 0) replaces the stored stories instead of adding to
                        // them.
                        if (limit == 0) {
                            arraytitle.clear();
                            arraydetail.clear();
                            arrayimg.clear();
                            arrayperma.clear();
                        }
                        // The server's limit_start becomes the offset for the next request.
                        limit = Integer.valueOf(jsonObject.getString("limit_start"));
                        JSONArray jarray = jsonObject.getJSONArray("data");
                        int numberOfItemsInResp = jarray.length();
                        for (int j = 0; j <= numberOfItemsInResp - 1; j++) {
                            JSONObject jobject = jarray.getJSONObject(j);
                            String storyTitle = jobject.getString("story_title");
                            String permalink = jobject.getString("permalink");
                            String newsdet = jobject.getString("story_detail");
                            String imags = jobject.getString("image");
                            arraytitle.add(storyTitle);
                            arraydetail.add(newsdet);
                            arrayimg.add(imags);
                            arrayperma.add(permalink);
                        }
                        // The adapter is rebuilt over the whole lists; this class passes true
                        // where the news list passes false.
                        adapterForNewsStories = new Adapter_For_News_Stories(true, arraytitle, getActivity(), arraydetail, arrayimg,arrayperma);
                        // The position is captured before setAdapter resets scrolling; jumping
                        // three items back keeps the reader near their place. Example: last
                        // visible 14 puts position 11 at the top.
                        int currentPosition = mng_layout.findLastVisibleItemPosition();
                        adapterForNewsStories.notifyDataSetChanged();
                        recyclerView.setAdapter(adapterForNewsStories);
                        mng_layout.scrollToPositionWithOffset(currentPosition - 3, 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Later pages that fail keep the current grid; the empty-state image shows
                    // only when nothing has loaded yet.
                    if (limit == 0) {
                        ima.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
