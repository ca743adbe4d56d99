/*
 * Lists affiliates in a RecyclerView, loading them from the server one page at a time. Each
 * Affiliates_Cond task posts the current limit offset and stores the next offset from the reply.
 * It appends names, descriptions, images and permalinks to four parallel lists, then rebuilds the
 * adapter from those lists. A scroll listener watches downward scrolling and starts the next task
 * once the user nears the end. It uses load and previousTotal so that only one fetch runs each
 * time the list grows.
 */
package nsol.bir.biralsabia.cab;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Affiliates extends Fragment {
    public static String Base_Url = "http://taxi-portal.example/webservices/";
    JsonParser jsonParser = new JsonParser();
    TextView tv;
    Adapter_For_Affiliates adapterForAffiliates;
    ProgressBar progressBar;
    /**
     * These four lists stay index-aligned, since each affiliate adds one entry to every list in
     * the same loop pass. They keep growing across pages.
     */
    ArrayList<String> arrayTitle = new ArrayList<>();
    ArrayList<String> arrayDetail = new ArrayList<>();
    ArrayList<String> arrayImage= new ArrayList<>();
    ArrayList<String> arrayPermalink= new ArrayList<>();
    private static final String URL_STRING = Base_Url + "affliate_listing_new.php?";
    RecyclerView recyclerView;
    /**
     * True while a page is awaited; it flips to false once the adapter reports more items than
     * previousTotal.
     */
    private boolean load = true;
    /**
     * Offset sent as limit_start; the server's reply sets the value used by the next request.
     */
    int limit=0;
    int totalItemCount ;
    int visibleItemCount;
    int pastVisiblesItems;
    private int previousTotal = 0;
    LinearLayoutManager mLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_affiliates, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listViewAf);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // The first page is requested at offset 0 as soon as the view exists.
        new Affiliates_Cond().execute();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    // A count above previousTotal means the last requested page has arrived, so
                    // loading is marked done and the new count is remembered.
                    if (load) {
                        if (totalItemCount > previousTotal) {
                            load = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    // Example: with 10 items, 4 visible and the first visible at 2, both sides
                    // equal 6, so the next page is requested. load then blocks further requests
                    // until the count passes 10.
                    if (!load && (totalItemCount - visibleItemCount)
                            <= (pastVisiblesItems + visibleItemCount)) {
                        new Affiliates_Cond().execute();
                        load = true;
                    }
                }
            }
        });
        return rootView;
    }
    private class Affiliates_Cond extends AsyncTask<String,String,JSONObject>{

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
        @Override
        protected JSONObject doInBackground(String... strings) {
            String stringAndroid ="android";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("request", stringAndroid));
            nameValuePairs.add(new BasicNameValuePair("limit_start", String.valueOf(limit)));
            // request method is POST
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING,"POST", nameValuePairs);
            return jsonObject;
        }
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            progressBar.setVisibility(View.GONE);
            if (jsonObject == null){
                Toast.makeText(getActivity(),"No Server found",Toast.LENGTH_SHORT).show();
            }else {
                try {

                    // The next offset comes from the reply rather than being computed here, so
                    // paging follows whatever step the server uses.
                    limit = Integer.valueOf(jsonObject.getString("limit_start"));
                    JSONArray jarray = jsonObject.getJSONArray("data");
                    int numberOfItemsInResp = jarray.length();
                    for (int j=0; j<=numberOfItemsInResp-1; j++){
                        JSONObject jobject = jarray.getJSONObject(j);
                        String  storyTitle = jobject.getString("name");
                        String  permalink = jobject.getString("aff_paramalink");
                        String  description = jobject.getString("description");
                        // contact_number and contact_address are read and thrown away. getString
                        // still throws when either is missing, which ends the batch at that item:
                        // earlier items stay in the lists, but the adapter is not rebuilt.
                        jobject.getString("contact_number");
                        jobject.getString("contact_address");
                        String  image = jobject.getString("image");
                        arrayTitle.add(storyTitle);
                        arrayDetail.add(description);
                        arrayImage.add(image);
                        arrayPermalink.add(permalink);
                    }
                    // A new adapter over the full accumulated lists replaces the old one and
                    // resets the scroll position. The position captured just below is used to
                    // bring the user back.
                    adapterForAffiliates = new Adapter_For_Affiliates(arrayTitle,getActivity(),arrayDetail, arrayImage,arrayPermalink);
                    int currentPosition = mLayoutManager.findLastVisibleItemPosition();
                    adapterForAffiliates.notifyDataSetChanged();
                    recyclerView.setAdapter(adapterForAffiliates);
                    // Steps back three rows from the last visible one: if row 12 was last visible,
                    // item 9 ends up at the top.
                    mLayoutManager.scrollToPositionWithOffset(currentPosition - 3, 0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
