/*
 * Shows a paged, searchable two-column grid of news items fetched from a web service. onCreateView
 * sets up the grid, starts the first homeSingleData task, and registers a scroll listener and a
 * search listener that each start further tasks. Every task posts request, an optional keyword and
 * the limit_start offset; its onPostExecute appends the returned items to four parallel lists,
 * rebuilds the adapter over them and restores the scroll position. The lists, limit,
 * previousTotal, load, Search and IS_SEARCHING are shared by the listeners and the tasks, and
 * doInBackground reads Search, IS_SEARCHING and limit off the main thread.
 */
package nsol.bir.biralsabia.cab;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

public class Fragment_News_List extends Fragment {
    /**
     * URL_STRING is computed from this value once, during static initialization, which runs in
     * textual order, so this field is set first; assigning Base_Url later does not change the
     * request URL.
     */
    public static String Base_Url="http://news-portal.example/webservices/";
    /**
     * Parallel lists: index i in the title, detail, image and permalink lists describes one item,
     * so this class clears all four together and adds to all four in the same loop pass.
     */
    ArrayList<String> arraytitle=new ArrayList<String>();
    ArrayList<String> arraydetail=new ArrayList<String>();
    ArrayList<String> arrayimg=new ArrayList<String>();
    ArrayList<String> arraypermalink=new ArrayList<String>();
    private static final String SUCCESS = "success";
    Adapter_For_News_Stories adapterForNewsStories;
    private static final String URL_STRING=Base_Url+"new&alert_list_new.php?";
    JsonParser jsonParser=new JsonParser();
    ImageView ima;
    String permalink,Search;
    SearchView searchView;
    RecyclerView recyclerView;
    ImageView imagg;
    String urlofimage;
    String imagea;
    /**
     * limit is the offset sent as limit_start. It is reset to 0 for a new search and then replaced
     * by the limit_start the server returns, so 0 marks a first page. success keeps the value from
     * the previous response when a response has no success key.
     */
    int limit,success;
    ProgressBar loading=null;
    GridLayoutManager mng_layout;
    /**
     * previousTotal and load together keep the scroll listener from starting another request while
     * a page is still pending; see onScrolled.
     */
    private int previousTotal=0;

    SharedPreferences mSharedPreference;

    private boolean load=true;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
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
        loading=(ProgressBar)rootView.findViewById(R.id.progressBar);
        searchView=(SearchView)rootView.findViewById(R.id.searchview);
        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(getActivity());
        ima.setVisibility(View.GONE);
        imagg = (ImageView) rootView.findViewById(R.id.imageViewtwfrag);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listView1);
        // With two spans, positions 0, 3 and 6 take both columns, while 1 and 2, then 4 and 5,
        // share a row: one wide item followed by a pair.
        mng_layout = new GridLayoutManager(getActivity(), 2);
        // every third item spans the full width
        mng_layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position % 3 == 0 ? 2 : 1);
            }
        });
        recyclerView.setLayoutManager(mng_layout);
        // The first page is requested with limit 0; IS_SEARCHING is still false here, so no
        // keyword is sent.
        new homeSingleData().execute();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(dy > 0) //check for scroll down
                {
                    visibleItemCount = mng_layout.getChildCount();
                    totalItemCount = mng_layout.getItemCount();
                    pastVisiblesItems = mng_layout.findFirstVisibleItemPosition();
                    // load is true while a request is pending. Once the item count grows past
                    // previousTotal, the page has arrived, so load drops to false and
                    // previousTotal records the new count. If a response adds no items, the count
                    // never passes previousTotal and scrolling starts no further request.
                    if (load)
                    {
                        if ( totalItemCount > previousTotal)
                        {
                            load = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    // A fetch starts when the remaining items fit within the first visible
                    // position plus one screen. Example: 10 items, 4 visible, first visible 2
                    // gives 10 - 4 = 6 <= 2 + 4 = 6, so a request starts and load stays true until
                    // the count grows.
                    if (!load && (totalItemCount - visibleItemCount)<= (pastVisiblesItems + visibleItemCount))
                    {
                        new homeSingleData().execute();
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
                // Any text change marks the fragment as searching, even a short query, so later
                // scroll requests also send the keyword.
                IS_SEARCHING = true;
                // Only queries of four or more characters restart the list. Clearing the lists and
                // resetting limit and previousTotal to 0 makes the next response a first page and
                // lets scrolling trigger again against the new count.
                if(Search.length()>3) {
                    arraytitle.clear();
                    arraydetail.clear();
                    arrayimg.clear();
                    arraypermalink.clear();
                    limit = 0;
                    previousTotal = 0;
                    new homeSingleData().execute();
                }
                return false;
            }
        });
        return rootView;
    }

    boolean IS_SEARCHING=false;
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items already in the menu, so only the inflated search item
        // remains.
        menu.clear();
        inflater.inflate(R.menu.search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // The cast requires the host activity to be MainActivity; the action bar's themed context
        // styles the view to match the bar.
        SearchView searchView = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
        MenuItemCompat.setShowAsAction(item,
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM
                        | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(item, searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * Fetches one page on a background thread and merges it into the lists on the main thread.
     * Each request builds a new instance, because an AsyncTask instance can be executed only once.
     */
    private class homeSingleData extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is brought in front so the grid items are not drawn over it.
            if(loading.getVisibility()== View.GONE){
                loading.setVisibility(View.VISIBLE);
            }

            loading.bringToFront();
        }
        @Override
        protected JSONObject doInBackground(String... args) {
            String stringAndroid="android";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("request",stringAndroid));
            if(IS_SEARCHING){
                nameValuePairs.add(new BasicNameValuePair("keyword",Search));
            }
            // limit_start carries the current offset, which is 0 for a first page or a fresh
            // search.
            nameValuePairs.add(new BasicNameValuePair("limit_start", String.valueOf(limit)));
            // A null result is handled in onPostExecute as "No Server found".
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING, "POST", nameValuePairs);
            return jsonObject;
        }
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            if(loading.getVisibility()== View.VISIBLE){
                loading.setVisibility(View.GONE);
            }
            // The fragment may have been detached while the request ran; returning here avoids
            // using getActivity() and the views after detachment. The spinner has already been
            // hidden above.
            if (!isAdded()) {
                return;
            }
            // A null response shows the empty-state image and leaves the lists and adapter
            // unchanged.
            if (jsonObject == null) {
                Toast.makeText(getActivity(), "No Server found", Toast.LENGTH_SHORT).show();
                ima.setVisibility(View.VISIBLE);
                return;
            }

            imagea = mSharedPreference.getString("image", "Default_Value");
            urlofimage = mSharedPreference.getString("uurl", "Default_Value");
            ImageLoader imgLoader = new ImageLoader(getContext());
            int loader = R.drawable.cab;
            imgLoader.DisplayImage(imagea, loader, imagg);
            // The click handler reads urlofimage when tapped, so it opens the value stored by the
            // most recent response in a browser.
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
                // The server message is toasted for every response that parses, whether or not it
                // succeeded. If a key is missing, the exception is logged and success keeps its
                // earlier value.
                success = jsonObject.getInt(SUCCESS);
                String message=jsonObject.getString("message");
                Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            if (success == 1) {
                ima.setVisibility(View.GONE);
                try {
                    // A first page (limit 0) replaces the lists instead of appending to them.
                    if (limit == 0) {
                        arraytitle.clear();
                        arraydetail.clear();
                        arrayimg.clear();
                        arraypermalink.clear();
                    }
                    // The limit_start the server returns becomes the offset for the next request.
                    limit = Integer.valueOf(jsonObject.getString("limit_start"));
                    JSONArray jarray = jsonObject.getJSONArray("data");
                    int numberOfItemsInResp = jarray.length();
                    // An empty data array adds nothing, so the item count stays at previousTotal.
                    for (int j = 0; j <= numberOfItemsInResp - 1; j++) {
                        JSONObject jobject = jarray.getJSONObject(j);
                        String storyTitle = jobject.getString("news_title");
                        String newsdet = jobject.getString("news_detail");
                        String imags = jobject.getString("image_file_main");
                        String permag = jobject.getString("news_parmalink");
                        arraytitle.add(storyTitle);
                        arraydetail.add(newsdet);
                        arrayimg.add(imags);
                        arraypermalink.add(permag);
                    }

                    // The adapter is rebuilt over the full lists on every page.
                    // Fragment_Stories_List passes true for this first argument.
                    adapterForNewsStories = new Adapter_For_News_Stories(false, arraytitle, getActivity(), arraydetail, arrayimg,arraypermalink);
                    // The last visible position is read before setAdapter resets the list, then
                    // the grid jumps to three items before it so the reader stays near their
                    // place. Example: last visible 11 puts position 8 at the top.
                    int currentPosition = mng_layout.findLastVisibleItemPosition();
                    adapterForNewsStories.notifyDataSetChanged();
                    recyclerView.setAdapter(adapterForNewsStories);
                    mng_layout.scrollToPositionWithOffset(currentPosition - 3, 0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A failed page keeps the items already shown; the empty-state image appears only
                // when nothing has loaded yet (limit 0).
                if(loading.getVisibility()== View.VISIBLE){
                    loading.setVisibility(View.GONE);
                }
                if (limit == 0) {
                    ima.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
