/*
 * Shows a paged list of classified listings in one of six modes picked by the launching intent's
 * "show_list" extra: services, businesses or jobs, either all of them or only the current user's.
 * onCreate chooses the endpoint and header title, then starts the first background fetch, and a
 * scroll listener starts later fetches as the user nears the end of the list. Each fetch posts the
 * current paging offset, plus the stored user id in the "my" modes. onPostExecute appends the
 * returned rows to six parallel lists, takes the next offset from the server and rebuilds the
 * adapter over those lists. The fields limit, load and previousTotal carry the paging state
 * between fetches.
 */
package nsol.bir.biralsabia.cab;

import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class List_For_Service_Business_Job extends AppCompatActivity {

    private static final String SUCCESS = "success";

    public static String Base_Url = "http://classifieds.example/webservices/";
    private static final String URL_STRING_SERVICE = Base_Url + "classified_default_taxi_for_services_new.php?";
    private static final String URL_STRING_BUSINESS = Base_Url + "classified_default_business_for_sale_new.php?";
    private static final String URL_STRING_JOB_OPPURTUNITIES = Base_Url + "classified_bussiness_jobs_new.php?";


    private static final String URL_STRING_MY_SERVICE = Base_Url + "my_classified_default_taxi_for_services.php?";
    private static final String URL_STRING_MY_BUSINESS = Base_Url + "my_classified_default_business_for_sale.php?";
    private static final String URL_STRING_MY_JOB_OPPORTUNITIES = Base_Url + "my_classified_bussiness_jobs.php?";


    /**
     * Static, so every fetch reads the endpoint set by the most recent onCreate; if show_list
     * matches none of the six modes it keeps this initial value.
     */
    private static String URL_STRING = " ";

    String showList;

    /**
     * The six lists are parallel: index i of each describes the same listing, because
     * onPostExecute always adds to all six together and clears all six together.
     */
    ArrayList<String> arrayTitle = new ArrayList<>() ;
    ArrayList<String> arrayDetail = new ArrayList<>();
    ArrayList<String> arrayImage = new ArrayList<>();
    ArrayList<String> arrayPermalink = new ArrayList<>();
    ArrayList<String> arrayPrice= new ArrayList<>();
    ArrayList<String> arrayTotalImages= new ArrayList<>();

    JsonParser jsonParser = new JsonParser();

    RecyclerView recyclerView;
    /**
     * Together with previousTotal this gates paging: load starts true, drops to false once the
     * item count grows past previousTotal, allowing one fetch, then returns to true after that
     * fetch is started.
     */
    private boolean load = true;
    /**
     * limit is the offset sent as limit_start; zero means the first page, and each successful
     * response replaces it with the server's own limit_start.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount,limit=0,success;

    private String perma;
    String userid;

    Adapter_For_Service_Business_Job adapterForServiceBusinessJob;
    LinearLayoutManager mLayoutManager;

    ImageView ima;
    ProgressBar progressBar;
    private int previousTotal =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_for_service_business_job);

        ima=(ImageView)findViewById(R.id.image);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        ima.setVisibility(View.GONE);

        // Falls back to "Default_Value" when the key is absent; the id is only sent in the three
        // "my" modes.
        userid= PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("NameShared", "Default_Value");


        View incHeader = findViewById(R.id.relativeLayout);
        RelativeLayout rlBack = (RelativeLayout)incHeader.findViewById(R.id.rlBack);
        TextView tvTitle = (TextView)incHeader.findViewById(R.id.tvTitle);
        ImageView ivAction = (ImageView)incHeader.findViewById(R.id.ivAction);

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

        recyclerView = (RecyclerView) findViewById(R.id.listBussiness);

        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
             showList = extras.getString("show_list");
             perma = extras.getString("perma_link");

        }


        // Matching ignores case, and each branch sets both the endpoint and the header title that
        // go with it.
        if (showList.equalsIgnoreCase("service")) {
            URL_STRING = URL_STRING_SERVICE;
            tvTitle.setText("Services for Sale");
        } else if (showList.equalsIgnoreCase("business")) {
            URL_STRING = URL_STRING_BUSINESS;
            tvTitle.setText("Business for Sale");

        } else if (showList.equalsIgnoreCase("job")) {
            URL_STRING = URL_STRING_JOB_OPPURTUNITIES;
            tvTitle.setText("Job Opportunities");
        }

        else if (showList.equalsIgnoreCase("my service")) {
            URL_STRING = URL_STRING_MY_SERVICE;
            tvTitle.setText("My Services for Sale");
        } else if (showList.equalsIgnoreCase("my business")) {
            URL_STRING = URL_STRING_MY_BUSINESS;
            tvTitle.setText("My Business for Sale");

        } else if (showList.equalsIgnoreCase("my job")) {
            URL_STRING = URL_STRING_MY_JOB_OPPORTUNITIES;
            tvTitle.setText("My Job Opportunities");
        }

        // The first request goes out with limit still 0, so its response clears the lists before
        // adding rows.
        new BussinessData().execute();



        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    // These three counts come from the layout manager on every downward scroll and
                    // feed both the gate below and the end-of-list test.
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (load) {
                        // Example: after a first page of 10 rows with previousTotal 0, the first
                        // downward scroll sees 10 > 0, so it sets load false and previousTotal to
                        // 10; the gate stays shut until the adapter reports more than 10 items.
                        if (totalItemCount > previousTotal) {

                            load = false;
                            previousTotal = totalItemCount;


                        }
                    }

                    // near the end of the list: fetch the next page
                    if (!load && (totalItemCount - visibleItemCount) <= (pastVisiblesItems + visibleItemCount)) {

                        // Example: with 20 items, 5 on screen and the first visible at position
                        // 10, 20 - 5 = 15 <= 10 + 5 = 15, so the next page is requested; setting
                        // load back to true stops repeat requests on later scroll events.
                        new BussinessData().execute();

                        load = true;
                    }
                }
            }
        });

    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bussiness_for_sale_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_settings is handled here, and it is consumed without doing anything; other
        // items go to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Each execute sends one POST off the UI thread and applies the result back on the UI thread;
     * onCreate and the scroll listener both start a new instance.
     */
    private class BussinessData extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {

            // Shown for every fetch and hidden at the start of onPostExecute, whatever the
            // outcome.
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }


        @Override
        protected JSONObject doInBackground(String... params) {

           String stringAndroid = "android";

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Every request carries request=android and the current offset; no other paging
            // parameters are sent.
            nameValuePairs.add(new BasicNameValuePair("request", stringAndroid));
            nameValuePairs.add(new BasicNameValuePair("limit_start", String.valueOf(limit)));

            // The user id is only needed by the "my" endpoints, so the public lists are requested
            // without it.
            if (showList.equalsIgnoreCase("my service") || showList.equalsIgnoreCase("my business") || showList.equalsIgnoreCase("my job")){
                nameValuePairs.add(new BasicNameValuePair("user_id", userid));
            }

            // This blocking call runs on the worker thread; its JSONObject result is handed to
            // onPostExecute.
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING, "POST", nameValuePairs);


            return jsonObject;
        }


        @Override
        protected void onPostExecute(JSONObject jsonObject) {

            progressBar.setVisibility(View.GONE);

            try {
                success = jsonObject.getInt(SUCCESS);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A success value of 1 means rows were returned; any other value goes to the
            // empty-result branch.
            if (success == 1) {
                try {

                    // An offset of 0 marks a first page, so earlier rows are dropped rather than
                    // duplicated.
                    if (limit == 0) {
                        arrayTitle.clear();
                        arrayDetail.clear();
                        arrayTotalImages.clear();
                        arrayPrice.clear();
                        arrayImage.clear();
                        arrayPermalink.clear();

                    }
                    // The client never computes the next offset itself; the next fetch sends
                    // whatever value the server returns here.
                    limit = Integer.valueOf(jsonObject.getString("limit_start"));
                    JSONArray jarray = jsonObject.getJSONArray("data");

                    int numberOfItemsInResp = jarray.length();
                    for (int j = 0; j <= numberOfItemsInResp - 1; j++) {
                        JSONObject jobject = jarray.getJSONObject(j);
                        String title = jobject.getString("title");
                        String detail = jobject.getString("detail");
                        String image = jobject.getString("image");
                        // Spaces are stripped from the image value before it is stored for the
                        // adapter.
                        String imagenew = image.replace(" ", "");
                        String total_images = jobject.getString("total_images");
                        String price = jobject.getString("price");
                        String permalink = jobject.getString("permalink");

                        arrayTitle.add(title);
                        arrayDetail.add(detail);
                        arrayTotalImages.add(total_images);
                        arrayPrice.add(price);
                        arrayImage.add(imagenew);
                        arrayPermalink.add(permalink);

                    }

                    // The adapter is rebuilt on every page over the same six lists, so it always
                    // sees every row loaded so far.
                    adapterForServiceBusinessJob = new Adapter_For_Service_Business_Job(showList,arrayTitle, List_For_Service_Business_Job.this, arrayDetail, arrayPrice, arrayTotalImages, arrayImage,arrayPermalink);
                    // This position is read before setAdapter, because swapping the adapter resets
                    // the scroll; for example, with the last visible row at 19, the next line puts
                    // row 16 at the top.
                    int currentPosition = mLayoutManager.findLastVisibleItemPosition();
                    adapterForServiceBusinessJob.notifyDataSetChanged();
                    recyclerView.setAdapter(adapterForServiceBusinessJob);
                    mLayoutManager.scrollToPositionWithOffset(currentPosition - 3, 0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {

                // The empty image and toast appear only when the first page fails; a failed later
                // page leaves the rows already loaded in place.
                if (limit == 0) {

                    ima.setVisibility(View.VISIBLE);
                    ima.setBackgroundResource(R.drawable.nored);
                    Toast.makeText(getApplicationContext(), "No Record Found", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
}
