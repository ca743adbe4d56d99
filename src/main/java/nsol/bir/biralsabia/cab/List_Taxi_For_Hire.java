/*
 * Shows a list of taxis offered for hire, fetched from a web service, with a make spinner and a
 * region spinner that filter the search. onCreate picks the search endpoint from the "show_list"
 * intent extra, starts spin_data at once to fill both spinners, and starts Taxi_search after a
 * three-second delay using the starting filters "1". Both tasks post form parameters through
 * JsonParser on a background thread and update views in onPostExecute on the UI thread. Search
 * results are kept in parallel S-prefixed lists plus numplate, one entry per row;
 * ViewCustomAdapter reads them, and a row click opens Detail_Taxi_For_Hire_Sale with that row's
 * permalink. The shared success field holds the result of whichever task finished last.
 */
package nsol.bir.biralsabia.cab;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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

public class List_Taxi_For_Hire extends AppCompatActivity {

    /**
     * The three endpoint constants below are built from this value when the class is initialised,
     * so assigning Base_Url later does not change them.
     */
    public static String Base_Url = "http://taxiboard.example/webservices/";
    JsonParser jsonParser = new JsonParser();
    private static final String URL_Search_user = Base_Url + "my_classified_hire_taxi_searching_new.php?";
    private static final String URL_Search = Base_Url + "classified_hire_taxi_searching_new.php?";
    private static final String URL_STRING1 = Base_Url + "taxi_hire_filter_search_new.php?";

    /**
     * Set in onCreate to one of the two search endpoints; Taxi_search always posts to whatever
     * this holds.
     */
    String URL_MAIN = " ";
    /**
     * Shared by both tasks: each onPostExecute overwrites it with the response's "success" value,
     * or 0 when the response is null or lacks an integer "success" key.
     */
    int success;
    Button search;
    ListView view;
    Spinner makeSpinner, regionSpinner;
    /**
     * Sent as taxi_make_id and location_id. Both start as "1" and are replaced by the spinners'
     * selected text on each search click.
     */
    String makeFilter, regionFilter;
    ImageView ima;
    LinearLayout liSearchBar;

    /**
     * Taken from the "show_list" extra. "all_list", in any letter case, selects URL_Search; any
     * other value selects URL_Search_user and adds user_id to the search request.
     */
    String showList;
    /**
     * Read from the "NameShared" preference key; it is sent only on user-specific searches.
     */
    String userid;
    ProgressBar progressBar;
    private static final String SUCCESS = "success";
    private static final String MESSAGE = "message";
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

    ArrayAdapter makeAdapter, regionAdapter;
    /**
     * Parallel result lists: index i in every S-prefixed list, and in numplate, describes the same
     * taxi, because Taxi_search appends to all of them together for each row.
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
    ArrayList<String> numplate = new ArrayList<String>();
    /**
     * Backing lists for the two spinners. Entry 0 is a placeholder label, and spin_data appends
     * the server's values after it.
     */
    List<String> makes, regions;
    String country;
    String latitude, longituude, pricecar, makeaa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_for_hire_list);

        makeSpinner = (Spinner) findViewById(R.id.model);
        search = (Button) findViewById(R.id.search_car);
        regionSpinner = (Spinner) findViewById(R.id.color);
        ima = (ImageView) findViewById(R.id.imageSkip);
        liSearchBar = (LinearLayout) findViewById(R.id.liSearchBar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        SharedPreferences mSharedPreference = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        userid = mSharedPreference.getString("NameShared", "Default_Value");
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            showList = extras.getString("show_list");
        }

        if (showList.equalsIgnoreCase("all_list")) {
            URL_MAIN = URL_Search;
        } else {
            URL_MAIN = URL_Search_user;
        }
        // The Runnable runs on the main thread after onCreate has returned, so makeFilter and
        // regionFilter are already "1" when this first search reads them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Taxi_search().execute();
            }
        }, 3000);
        ima.setVisibility(View.GONE);

        latitude = mSharedPreference.getString("lat", "Default_Value");
        longituude = mSharedPreference.getString("long", "Default_Value");

        // Limit the height of the spinner's dropdown popup via its private field
        try {
            // If the field is missing or cannot be accessed, the exception is only logged and the
            // spinner keeps its default popup.
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            ListPopupWindow popupview = (ListPopupWindow) popup.get(regionSpinner);
            popupview.setHeight(20);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();

        }

        view = (ListView) findViewById(R.id.listViewSkip);
        // Until spin_data finishes, each spinner holds only its placeholder label.
        makes = new ArrayList<>();
        regions = new ArrayList<>();
        makes.add("Taxi Make");
        regions.add("City Councle");

        View incHeader = findViewById(R.id.relativeLayout);
        RelativeLayout rlBack = (RelativeLayout) incHeader.findViewById(R.id.rlBack);
        TextView tvTitle = (TextView) incHeader.findViewById(R.id.tvTitle);
        ImageView ivAction = (ImageView) incHeader.findViewById(R.id.ivAction);
        tvTitle.setText("Taxi for Hire");
        ivAction.setImageResource(R.drawable.search_icon);
        // The header's back area behaves like the system back button.
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Search bar starts hidden; the header's action icon toggles it between GONE and VISIBLE.
        liSearchBar.setVisibility(View.GONE);
        ivAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liSearchBar.getVisibility() == View.GONE) {
                    liSearchBar.setVisibility(View.VISIBLE);
                } else {
                    liSearchBar.setVisibility(View.GONE);
                }
            }
        });

        // Only the make spinner gets a drop-down layout here; the region spinner gets one later,
        // when spin_data replaces its adapter.
        ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner, makes);
        adapter.setDropDownViewResource(R.layout.spinner);
        makeSpinner.setAdapter(adapter);
        regionSpinner.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner, regions));
        // Runs in parallel with the delayed first search; the two tasks do not wait for each
        // other.
        new spin_data().execute();
        makeFilter = "1";
        regionFilter = "1";

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the displayed text of each spinner's current selection. A search clicked
                // before spin_data finishes can therefore send only the placeholder labels.
                makeFilter = makeSpinner.getSelectedItem().toString();
                regionFilter = regionSpinner.getSelectedItem().toString();
                new Taxi_search().execute();

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_view_skip into the action bar; returning true shows it.
        getMenuInflater().inflate(R.menu.menu_view_skip, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed without any action; other items go to the default
        // handling.
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Loads the filter choices: it posts request=android to URL_STRING1, appends each "postcode"
     * entry's "region" to regions, and appends the "title" of every entry in each "attributes"
     * element's "sub" array to makes.
     */
    private class spin_data extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String stringAndroid = "android";

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("request", stringAndroid));

            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING1, "POST",
                    nameValuePairs);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            progressBar.setVisibility(View.GONE);
            try {
                // A null response, for example from a failed request, is treated the same as a
                // reply without "success": both give 0.
                success = jsonObject == null ? 0 : jsonObject.getInt("success");

            } catch (JSONException e) {
                e.printStackTrace();
                success = 0;
            }
            if (success == 1) {
                try {
                    // Both arrays are fetched before any list is filled, so if either key is
                    // missing nothing is added and the exception is logged.
                    JSONArray jarray = jsonObject.getJSONArray("attributes");
                    JSONArray postcodes = jsonObject.getJSONArray("postcode");
                    int numberOfItemsInResp2 = postcodes.length();
                    for (int n = 0; n <= numberOfItemsInResp2 - 1; n++) {
                        JSONObject postcode = postcodes.getJSONObject(n);
                        String region = postcode.getString("region");
                        regions.add(region);
                        // A new adapter is built for each region added. The last one holds the
                        // whole list, including the placeholder at position 0.
                        regionAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner, regions);
                        regionAdapter.setDropDownViewResource(R.layout.spinner);
                        regionSpinner.setAdapter(regionAdapter);
                    }

                    int numberOf = jarray.length();
                    for (int j = 0; j <= numberOf - 1; j++) {
                        JSONObject jobject = jarray.getJSONObject(j);
                        // The group title is read only to check it: a missing "title" throws and
                        // stops parsing. Regions are filled before this point, so they remain even
                        // when the makes fail.
                        jobject.getString("title");
                        JSONArray je = jobject.getJSONArray("sub");
                        int numberOfItemsInResp = je.length();
                        for (int x = 0; x <= numberOfItemsInResp - 1; x++) {
                            JSONObject jo = je.getJSONObject(x);
                            String proda = jo.getString("title");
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
                // On failure both spinners keep only their placeholders, and the no-data image and
                // a toast are shown.
                ima.setVisibility(View.VISIBLE);
                ima.setBackgroundResource(R.drawable.nored);
                Toast.makeText(getApplicationContext(), "No Data To Load", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs one search: it posts request, the optional user_id and the two filters to URL_MAIN,
     * then rebuilds the parallel result lists from "data" and rebinds the ListView.
     */
    private class Taxi_search extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String stringAndroid = "android";

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("request", stringAndroid));
            // Only the user-specific listing sends user_id, which matches the choice of URL_MAIN
            // in onCreate.
            if (!(showList.equalsIgnoreCase("all_list"))) {
                nameValuePairs.add(new BasicNameValuePair("user_id", userid));
            }
            nameValuePairs.add(new BasicNameValuePair("taxi_make_id", makeFilter));
            nameValuePairs.add(new BasicNameValuePair("location_id", regionFilter));

            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_MAIN, "POST",
                    nameValuePairs);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            progressBar.setVisibility(View.GONE);
            try {
                success = jsonObject == null ? 0 : jsonObject.getInt("success");

            } catch (JSONException e) {
                e.printStackTrace();
                success = 0;
            }
            if (success == 1) {
                ima.setVisibility(View.GONE);
                try {
                    // Cleared before refilling so that a new search replaces the previous results
                    // instead of adding to them.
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

                    // "data" is an array of arrays, and rows from every inner array are flattened
                    // in order: [[a,b],[c]] gives positions 0, 1 and 2 as a, b and c.
                    JSONArray jarray = jsonObject.getJSONArray("data");
                    int numberOfItemsInResp = jarray.length();
                    for (int j = 0; j <= numberOfItemsInResp - 1; j++) {
                        JSONArray innerArray = jarray.getJSONArray(j);
                        int n = innerArray.length();
                        for (int i = 0; i <= n - 1; i++) {
                            JSONObject jobject = innerArray.getJSONObject(i);
                            // taxi_id and the unused attributes are read only so that getString
                            // throws when a key is missing. That throw ends parsing, and any rows
                            // already added stay in the lists.
                            jobject.getString("taxi_id");
                            String permalink = jobject.getString("permalink");
                            String taxiTitle = jobject.getString("taxi_title");
                            String location = jobject.getString("pickup_location");
                            String taxidetail = jobject.getString("taxi_detail");
                            String taxiPrice = jobject.getString("price");
                            String contactNumber = jobject.getString("contact_number");
                            String contactemail = jobject.getString("email_address");
                            String images = jobject.getString("image");
                            JSONObject jb = jobject.getJSONObject("attributes");
                            jb.getString("attribute1");
                            jb.getString("attribute2");
                            jb.getString("attribute3");
                            // attribute4, attribute5 and attribute8 are kept as kilometres, fuel
                            // and type. The other attributes are only checked to exist.
                            String kilometre = jb.getString("attribute4");
                            String fuel = jb.getString("attribute5");
                            jb.getString("attribute6");
                            jb.getString("attribute7");
                            String type = jb.getString("attribute8");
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
                            numplate.add(jobject.getString("number_plate"));
                        }
                        // The listener and adapter are set again after each inner array, so after
                        // the last one the list shows every row. If "data" is empty, no new
                        // adapter is set.
                        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> par, View view, int pos, long id) {
                                Intent i = new Intent(List_Taxi_For_Hire.this, Detail_Taxi_For_Hire_Sale.class);
                                // pos matches the index in Sarraypermalink because every row was
                                // appended to all the lists in the same order.
                                i.putExtra("permalink", Sarraypermalink.get(pos));
                                i.putExtra("action", "hire");
                                startActivity(i);
                            }

                        });

                        // The lists are passed in the order ViewCustomAdapter's constructor
                        // expects. Swapping two of them would swap what those fields show.
                        ViewCustomAdapter cmtadapter = new ViewCustomAdapter(List_Taxi_For_Hire.this, Sarraytitle, Sarraydetail, Sarrayimg, Sprice, Sarraypermalink, Slocations, Semailaddress, Scontact, Stypes, Sfuels, Skilometres, numplate);
                        view.setAdapter(cmtadapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // On failure the S-prefixed lists are emptied and bound to a fresh adapter, so
                // results from an earlier search no longer appear under the no-data image.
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
                ViewCustomAdapter cmtadapter = new ViewCustomAdapter(List_Taxi_For_Hire.this, Sarraytitle, Sarraydetail, Sarrayimg, Sprice, Sarraypermalink, Slocations, Semailaddress, Scontact, Stypes, Sfuels, Skilometres, numplate);
                view.setAdapter(cmtadapter);
                ima.setVisibility(View.VISIBLE);
                ima.setBackgroundResource(R.drawable.nored);
                // Shown for a null response, a missing "success" key, or any "success" value other
                // than 1.
                Toast.makeText(getApplicationContext(), "NO DATA FOUND", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
