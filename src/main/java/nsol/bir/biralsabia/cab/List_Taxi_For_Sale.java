/*
 * Shows a list of taxis for sale, fetched from a web service, with a filter bar that can be
 * hidden. onCreate reads the user id from default shared preferences and picks the all-listings or
 * own-listings endpoint from the "show_list" extra. It then starts two background tasks: spin_data
 * loads the make and region choices, and Taxi_search runs a first search with both filters set to
 * "1". Search results fill parallel lists that back a ViewCustomAdapter, and tapping a row opens
 * the detail screen for that row's permalink. The search button runs the search again with the
 * text of each spinner's selected item.
 */
package nsol.bir.biralsabia.cab;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both AsyncTask inner classes work on this activity's fields directly: filters and URL_MAIN are
 * read in the background, and the lists, spinners and views are changed in onPostExecute on the
 * main thread.
 */
public class List_Taxi_For_Sale extends AppCompatActivity {
    Spinner makeSpinner, regionSpinner;

    ArrayAdapter makeAdapter, regionAdapter;
    Button search;
    private static final String SUCCESS = "success";
    private static final String MESSAGE = "message";
    LinearLayout liSearchBar;
    String country;
    String latitude, longituude;
    /**
     * Shared by both tasks; each onPostExecute sets it from its own response before branching on
     * it.
     */
    int success;
    ImageView ima;
    /**
     * Not final, but the URL constants below copy its value when the class is initialised, so a
     * later assignment here does not change them.
     */
    public static String Base_Url = "https://classifieds.example/webservices/";

    /**
     * Filter-options endpoint, used only by spin_data.
     */
    private final static String URL_STRING1 = Base_Url + "taxi_sale_filter_search_new.php?";

    /**
     * All-listings search endpoint, chosen when show_list is "all_list".
     */
    private final static String URL_Search = Base_Url + "classified_sale_taxi_searching_new.php?";

    /**
     * Own-listings search endpoint; requests to it also carry user_id.
     */
    private final static String URL_Search_user = Base_Url + "my_classified_sale_taxi_searching_new.php?";

    /**
     * Always replaced in onCreate by URL_Search or URL_Search_user before any task reads it.
     */
    String URL_MAIN = " ";
    ArrayList<String> arraytitle = new ArrayList<String>();
    ArrayList<String> arraydetail = new ArrayList<String>();
    ArrayList<String> arrayimg = new ArrayList<String>();
    ArrayList<String> price = new ArrayList<String>();
    ArrayList<String> locations = new ArrayList<String>();
    ArrayList<String> arraypermalink = new ArrayList<String>();
    ArrayList<String> emailaddress = new ArrayList<String>();
    ArrayList<String> contact = new ArrayList<String>();
    ArrayList<String> types = new ArrayList<String>();
    ArrayList<String> fuels = new ArrayList<String>();
    ArrayList<String> kilometres = new ArrayList<String>();
    ArrayList<String> numplate = new ArrayList<String>();
    /**
     * The S-prefixed lists together with numplate are parallel: index i in each describes the same
     * listing, and a ListView position indexes into all of them.
     */
    ArrayList<String> Sarraytitle = new ArrayList<String>();
    ArrayList<String> Sarraydetail = new ArrayList<String>();
    ArrayList<String> Sarrayimg = new ArrayList<String>();
    ArrayList<String> Sprice = new ArrayList<String>();
    ArrayList<String> Slocations = new ArrayList<String>();
    ArrayList<String> Sarraypermalink = new ArrayList<String>();
    ArrayList<String> Semailaddress = new ArrayList<String>();
    ArrayList<String> Scontact = new ArrayList<String>();
    ArrayList<String> Stypes = new ArrayList<String>();
    ArrayList<String> Sfuels = new ArrayList<String>();
    ArrayList<String> Skilometres = new ArrayList<String>();
    ProgressBar progressBar;

    /**
     * makes and regions back the two spinners, and index 0 of each holds the prompt text.
     */
    List<String> makes;
    List<String> prices;
    List<String> regions;

    /**
     * Shared by both tasks. Each task treats a null result from makeHttpRequest as a failed
     * request.
     */
    JsonParser jsonParser = new JsonParser();
    ListView view;
    /**
     * Sent as taxi_make_id and location_id. Both start as "1" in onCreate and become the spinners'
     * selected text after a search click.
     */
    String makeFilter, regionFilter;
    String zero, pricecar;
    String makeaa;
    String userid;
    /**
     * "all_list" selects all listings. Any other value, including this empty default when no
     * extras arrive, selects the user's own listings.
     */
    String showList = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_for_sale_list);
        this.makeSpinner = (Spinner) findViewById(R.id.Salemodel);

        this.search = (Button) findViewById(R.id.Salesearch_car);
        liSearchBar = (LinearLayout) findViewById(R.id.liSearchBar);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        SharedPreferences mSharedPreference = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        // Falls back to "Default_Value" when nothing is stored, and is sent only with own-listing
        // searches.
        userid = (mSharedPreference.getString("NameShared", "Default_Value"));

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            showList = extras.getString("show_list");
        }

        // The same test is repeated in Taxi_search to decide whether user_id is added, so both
        // places must agree.
        if (showList.equalsIgnoreCase("all_list")) {
            URL_MAIN = URL_Search;
        } else {
            URL_MAIN = URL_Search_user;
        }

        ima = (ImageView) findViewById(R.id.imageSkipSale);
        // Hidden until a task reports failure, when it shows the no-result image.
        ima.setVisibility(View.GONE);


        regionSpinner = (Spinner) findViewById(R.id.Salecolor);
        latitude = (mSharedPreference.getString("lat", "Default_Value"));
        longituude = (mSharedPreference.getString("long", "Default_Value"));
        try {
            // Reflection on Spinner's private mPopup field; only regionSpinner's dropdown height
            // is changed. If the field does not exist, the exception is printed and the spinner
            // keeps its default popup.
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(regionSpinner);

            // Set popupWindow height to 20px
            popupWindow.setHeight(20);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        this.view = (ListView) findViewById(R.id.listViewSkipSale);
        this.makes = new ArrayList<String>();
        this.prices = new ArrayList<String>();
        this.regions = new ArrayList<String>();
        // Prompts go in first so the items spin_data appends start at index 1.
        makes.add("Taxi Make");
        prices.add("Price");
        regions.add("City Councle");
        // Adapters showing only the prompt until spin_data replaces them with fuller lists.
        makeSpinner.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner, makes));
        regionSpinner.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner, regions));

        // The header views come from an included layout, so they are looked up inside incHeader.
        View incHeader = findViewById(R.id.relativeLayout);
        RelativeLayout rlBack = (RelativeLayout) incHeader.findViewById(R.id.rlBack);
        TextView tvTitle = (TextView) incHeader.findViewById(R.id.tvTitle);
        ImageView ivAction = (ImageView) incHeader.findViewById(R.id.ivAction);
        tvTitle.setText("Taxi for Sale");
        ivAction.setImageResource(R.drawable.search_icon);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The filter bar starts hidden. The search icon in the header toggles it between GONE and
        // VISIBLE.
        liSearchBar.setVisibility(View.GONE);

        ivAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (liSearchBar.getVisibility() == View.GONE)
                    liSearchBar.setVisibility(View.VISIBLE);
                else liSearchBar.setVisibility(View.GONE);
            }
        });

        // The filters are set before Taxi_search starts because its doInBackground reads them.
        // With AsyncTask's default serial executor, the options request runs before the search
        // request.
        new spin_data().execute();
        makeFilter = "1";
        regionFilter = "1";
        new Taxi_search().execute();

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible text of the selected item is sent as taxi_make_id and location_id.
                // While the first entry is selected, this is the prompt text added to makes/regions
                // above.
                makeFilter = makeSpinner.getSelectedItem().toString();
                // Each click starts a new task without stopping earlier ones, and every task
                // writes to the same lists when it finishes.
                regionFilter = regionSpinner.getSelectedItem().toString();
                new Taxi_search().execute();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_view_skip_sale, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here without further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Posts the current filters to URL_MAIN, then flattens the "data" array of arrays into the
     * parallel S lists and shows them, or clears the list and shows the no-data image.
     */
    private class Taxi_search extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPreExecute() {
            // Both tasks share this progress bar, so whichever finishes first hides it.
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... parmas) {
            String stringAndroid = "android";

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("request", stringAndroid));
            nameValuePairs.add(new BasicNameValuePair("taxi_make_id", makeFilter));
            nameValuePairs.add(new BasicNameValuePair("location_id", regionFilter));

            // Own-listing searches add the stored user id, matching the URL_Search_user choice
            // made in onCreate.
            if (!showList.equalsIgnoreCase("all_list"))
                nameValuePairs.add(new BasicNameValuePair("user_id", userid));

            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_MAIN, "POST", nameValuePairs);
            return jsonObject;
        }

        protected void onPostExecute(JSONObject jsonObject) {
            progressBar.setVisibility(View.GONE);
            try {
                // No response, or one with no "success" key, counts as a failure.
                success = jsonObject == null ? 0 : jsonObject.getInt(SUCCESS);//Getting success false or true
            } catch (JSONException e) {
                e.printStackTrace();
                success = 0;
            }
            // Any value other than 1, including the 0 set for null or unreadable responses, takes
            // the failure branch.
            if (success == 1) {
                ima.setVisibility(View.GONE);
                try {
                    // Clearing first makes a new search replace the old rows instead of adding to
                    // them. numplate is cleared as well because the adapter takes it as a twelfth
                    // parallel list.
                    Sarraytitle.clear();
                    Sarraydetail.clear();
                    Sarrayimg.clear();
                    Sprice.clear();
                    Sarraypermalink.clear();
                    Slocations.clear();
                    Slocations.clear();
                    Sarraypermalink.clear();
                    Semailaddress.clear();
                    Scontact.clear();
                    Stypes.clear();
                    Sfuels.clear();
                    Skilometres.clear();
                    numplate.clear();
                    JSONArray jarray;
                    // "data" holds arrays of listing objects. Every inner array is appended in
                    // order into one flat list.
                    jarray = jsonObject.getJSONArray("data");
                    int numberOfItemsInResp2 = jarray.length();
                    for (int j = 0; j <= numberOfItemsInResp2 - 1; j++) {
                        JSONArray innerArray;
                        innerArray = jarray.getJSONArray(j);
                        int n = innerArray.length();
                        for (int i = 0; i <= n - 1; i++) {


                            JSONObject jobject = innerArray.getJSONObject(i);
                            // getString throws JSONException when a key is missing, which ends
                            // parsing for all remaining rows in the catch below.
                            String permalink = jobject.getString("permalink");
                            String taxiTitle = jobject.getString("taxi_title");
                            String location = jobject.getString("pickup_location");
                            String taxidetail = jobject.getString("taxi_detail");
                            String taxiPrice = jobject.getString("price");
                            String contactNumber = jobject.getString("contact_number");
                            String contactemail = jobject.getString("email_address");
                            String images = jobject.getString("image");

                            JSONObject jb = jobject.getJSONObject("attributes");
                            String numberPlate = jobject.getString("number_plate");
                            // attribute0 to attribute3 and attribute6 are read but not kept.
                            // Because getString needs each key to be present, a row that lacks any
                            // of them still stops parsing.
                            jb.getString("attribute0");
                            jb.getString("attribute1");
                            jb.getString("attribute2");
                            jb.getString("attribute3");
                            // attribute4 fills Skilometres, attribute5 fills Sfuels and attribute8 fills
                            // Stypes. Each row must add to every list so all lists keep the same
                            // length.
                            String kilometre = jb.getString("attribute4");
                            String fuel = jb.getString("attribute5");
                            jb.getString("attribute6");
                            String type = jb.getString("attribute8");

                            // Example: with data [[a,b],[c]], each list ends up with three entries
                            // in the order a, b, c, and tapping position 2 opens c's permalink.
                            Sarraytitle.add(taxiTitle);
                            Sarraydetail.add(taxidetail);
                            Sarrayimg.add(images);
                            Sprice.add(taxiPrice);
                            Sarraypermalink.add(permalink);
                            Slocations.add(location);
                            Semailaddress.add(contactemail);
                            Scontact.add(contactNumber);
                            Stypes.add(type);
                            Sfuels.add(fuel);
                            Skilometres.add(kilometre);
                            numplate.add(numberPlate);
                        }

                        // Set again after each inner array. It reads Sarraypermalink when the row
                        // is clicked, so it uses the list's contents at that moment.
                        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                Intent i = new Intent(List_Taxi_For_Sale.this, Detail_Taxi_For_Hire_Sale.class);
                                // The detail screen gets the permalink and action "sale", which it
                                // uses to load this listing.
                                i.putExtra("permalink", Sarraypermalink.get(position));
                                i.putExtra("action", "sale");
                                startActivity(i);
                            }
                        });

                        // Rebuilt after each inner array over the same list objects, so the last
                        // adapter shows every row parsed.
                        ViewCustomAdapter cmtadapter = new ViewCustomAdapter(List_Taxi_For_Sale.this, Sarraytitle, Sarraydetail, Sarrayimg, Sprice, Sarraypermalink, Slocations, Semailaddress, Scontact, Stypes, Sfuels, Skilometres, numplate);
                        view.setAdapter(cmtadapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // On failure the lists are emptied and a new adapter is set, so results from an
                // earlier search disappear from the screen.
                Sarraytitle.clear();
                Sarraydetail.clear();
                Sarrayimg.clear();
                Sprice.clear();
                Sarraypermalink.clear();
                Slocations.clear();
                Slocations.clear();
                Sarraypermalink.clear();
                Semailaddress.clear();
                Scontact.clear();
                Stypes.clear();
                Sfuels.clear();
                Skilometres.clear();
                ViewCustomAdapter cmtadapter = new ViewCustomAdapter(List_Taxi_For_Sale.this, Sarraytitle, Sarraydetail, Sarrayimg, Sprice, Sarraypermalink, Slocations, Semailaddress, Scontact, Stypes, Sfuels, Skilometres, numplate);
                view.setAdapter(cmtadapter);
                // The no-data image and toast show only in this branch. A later successful search
                // hides the image again.
                ima.setVisibility(View.VISIBLE);
                ima.setBackgroundResource(R.drawable.nored);
                Toast.makeText(getApplicationContext(), "NO DATA FOUND", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the filter options. Each "postcode" entry's region goes to the region spinner, and each
     * "title" under every attribute's "sub" array goes to the make spinner.
     */
    private class spin_data extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... parmas) {
            String stringAndroid = "android";
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("request", stringAndroid));
            // Only the "request" parameter is sent, so the options do not depend on the current
            // filters or the user.
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING1, "POST", nameValuePairs);
            return jsonObject;
        }

        protected void onPostExecute(JSONObject jsonObject) {
            progressBar.setVisibility(View.GONE);
            try {
                // Same success rule as Taxi_search: a null response or a missing key counts as 0.
                success = jsonObject == null ? 0 : jsonObject.getInt(SUCCESS);//Getting success false or true
            } catch (JSONException e) {
                e.printStackTrace();
                success = 0;
            }

            if (success == 1) {
                try {
                    JSONArray jarray;
                    // "attributes" and "postcode" are both read before either loop runs, so a
                    // response missing either key skips both spinners. The broad catch below also
                    // covers this.
                    jarray = jsonObject.getJSONArray("attributes");

                    JSONArray postcodes;
                    postcodes = jsonObject.getJSONArray("postcode");

                    int numberOfItemsInResp2 = postcodes.length();
                    // Regions are appended after the prompt. For example, postcodes
                    // [{region:"A"},{region:"B"}] give regions ["City Councle","A","B"].
                    for (int n = 0; n <= numberOfItemsInResp2 - 1; n++) {
                        JSONObject postcode = postcodes.getJSONObject(n);
                        String region = postcode.getString("region");
                        regions.add(region);
                        // A new adapter is built for each item. The last one built wraps the full
                        // regions list, so only that one remains.
                        regionAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner, regions);
                        regionAdapter.setDropDownViewResource(R.layout.spinner);
                        regionSpinner.setAdapter(regionAdapter);
                    }

                    int numberOf = jarray.length();
                    for (int j = 0; j <= numberOf - 1; j++) {

                        JSONObject jobject = jarray.getJSONObject(j);

                        // The top-level title is read but not kept. Only the titles inside "sub"
                        // become spinner items.
                        jobject.getString("title");
                        JSONArray je;
                        je = jobject.getJSONArray("sub");
                        int numberOfItemsInResp = je.length();
                        for (int x = 0; x <= numberOfItemsInResp - 1; x++) {
                            JSONObject jo = je.getJSONObject(x);
                            String proda = jo.getString("title");
                            // The id is read but not stored, so makes holds title text only.
                            jo.getString("id");
                            // makes is appended to and never cleared, so every run of this task
                            // adds to the items already in it.
                            makes.add(proda);
                            makeAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner, makes);
                            makeAdapter.setDropDownViewResource(R.layout.spinner);
                            makeSpinner.setAdapter(makeAdapter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // On failure both spinners keep only their prompt items, and the shared no-result
                // image is shown.
                ima.setVisibility(View.VISIBLE);
                ima.setBackgroundResource(R.drawable.nored);
                Toast.makeText(getApplicationContext(), "No Record Found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
