/*
 * Shows the full detail of one classified listing (service, business for sale, job or affiliate)
 * and lets a logged-in user open the matching edit screen. onCreate reads the intent extras,
 * stores one of four endpoint URLs in the static URL_STRING based on show_list, and starts one of
 * two AsyncTasks. Each task POSTs the permalink, loads the listing image as a Bitmap on its
 * background thread, then on the UI thread fills the title, date, detail and image views and
 * copies the listing fields into hashMapJobEditValues. The floating action button hands that map
 * to the edit activity for the same listing type, so what it carries depends on the task having
 * finished.
 */
package nsol.bir.biralsabia.cab;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Detail_For_Service_Business_Job_Affiliates extends AppCompatActivity {

    /**
     * The four endpoint constants below are built from this value once, when the class is
     * initialised, so reassigning Base_Url later does not change them.
     */
    public static String Base_Url = "http://taxi-classifieds.example/webservices/";
    private static final String URL_STRING_SERVICE = Base_Url + "classified_full_taxi_for_services.php?";
    private static final String URL_STRING_BUSINESS = Base_Url + "classified_full_business_for_sale.php?";
    private static final String URL_STRING_JOB_OPPORTUNITIES = Base_Url + "classified_full_business_jobs.php?";
    private static final String URL_STRING_AFFLIATES = Base_Url + "afflilaties_details.php?";
    /**
     * Set in onCreate before a task starts and read in that task's doInBackground; being static,
     * it holds whatever endpoint was chosen last by any instance of this activity.
     */
    private static String URL_STRING = " ";
    JsonParser jsonParser = new JsonParser();
    TextView head, sub, datea,tvTitle;
    ImageView newsimg;
    FloatingActionButton fabAction;
    /**
     * Taken from the "new_variable_name" extra and used only as the perma_link extra when opening
     * the job editor; the server request uses perma instead.
     */
    String value;
    String showList;
    String perma;
    String userid;
    Bitmap theBitmap;
    ProgressBar loading = null;
    /**
     * Filled only in a task's onPostExecute and sent as the "hashmap" extra; before the task
     * completes it is still empty when the button is pressed.
     */
    HashMap<String, String> hashMapJobEditValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_for_service_business_job_affiliates);
        head = (TextView) findViewById(R.id.texthead);
        sub = (TextView) findViewById(R.id.textsub);
        datea = (TextView) findViewById(R.id.date);
        hashMapJobEditValues = new HashMap<>();
        newsimg = (ImageView) findViewById(R.id.newsDetails);
        fabAction=(FloatingActionButton)findViewById(R.id.fabCreate);
        loading = (ProgressBar) findViewById(R.id.progressBar);
        // When no name has been stored, the read falls back to "Default_Value", and the button
        // handler treats that marker as meaning "not logged in".
        userid = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("NameShared", "Default_Value");
        // The header is an included layout, so its back button, title and action icon are looked
        // up inside it rather than on the activity root.
        View incHeader = findViewById(R.id.relativeLayout);
        RelativeLayout rlBack=(RelativeLayout)incHeader.findViewById(R.id.rlBack);
         tvTitle=(TextView)incHeader.findViewById(R.id.tvTitle);
        ImageView ivAction=(ImageView)incHeader.findViewById(R.id.ivAction);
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
        Bundle extras = getIntent().getExtras();

        // check if the variables are there
        if (extras != null) {
            value = extras.getString("new_variable_name");
            showList = extras.getString("show_list");
            perma = extras.getString("perma_link");
        }
        // Matching ignores case, and each "my ..." value is routed exactly like its plain form;
        // business listings use BusinessForSale because their response has different field names,
        // while service, job and affiliates share news_detail.
        if (showList.equalsIgnoreCase("service") || showList.equalsIgnoreCase("my service")) {
            URL_STRING = URL_STRING_SERVICE;
            new news_detail().execute();
        } else if (showList.equalsIgnoreCase("business") || showList.equalsIgnoreCase("my business")) {
            URL_STRING = URL_STRING_BUSINESS;
            new BusinessForSale().execute();
        } else if (showList.equalsIgnoreCase("job") || showList.equalsIgnoreCase("my job")) {
            URL_STRING = URL_STRING_JOB_OPPORTUNITIES;
            new news_detail().execute();
        }
        else if(showList.equalsIgnoreCase("affiliates"))
        {
            URL_STRING=URL_STRING_AFFLIATES;
            // The button handler below has no affiliates branch, so the button is hidden for that
            // type.
            fabAction.setVisibility(View.GONE);
            new news_detail().execute();
        }
        fabAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listing type is checked again at click time to choose the editor; each
                // branch passes the same map that onPostExecute filled.
                if (showList.equalsIgnoreCase("service") || showList.equalsIgnoreCase("my service")) {
                    // contains is used rather than equals, so any stored name that includes the
                    // marker text is also treated as logged out.
                    if (!userid.contains("Default_Value")) {
                        Intent in = new Intent(Detail_For_Service_Business_Job_Affiliates.this, EditServiceActivity.class);
                        in.putExtra("hashmap", hashMapJobEditValues);
                        startActivity(in);
                    } else {
                        Toast.makeText(Detail_For_Service_Business_Job_Affiliates.this, "You Are Not Logged In ...", Toast.LENGTH_LONG).show();
                    }
                } else if (showList.equalsIgnoreCase("business") || showList.equalsIgnoreCase("my business")) {
                    if (!userid.contains("Default_Value")) {
                        Intent in = new Intent(Detail_For_Service_Business_Job_Affiliates.this, EditBusinessForSaleActivity.class);
                        in.putExtra("hashmap", hashMapJobEditValues);
                        startActivity(in);
                    } else {
                        Toast.makeText(Detail_For_Service_Business_Job_Affiliates.this, "You Are Not Logged In ...", Toast.LENGTH_LONG).show();
                    }
                } else if (showList.equalsIgnoreCase("job") || showList.equalsIgnoreCase("my job")) {
                    if (!userid.contains("Default_Value")) {
                        Intent in = new Intent(Detail_For_Service_Business_Job_Affiliates.this,
                                Create_Job_Oppurtunities.class);
                        // The job editor is the creation screen put into edit mode by this flag,
                        // with the permalink taken from value.
                        in.putExtra("edit_job", "edit_job_opt");
                        in.putExtra("perma_link", value);
                        in.putExtra("hashmap", hashMapJobEditValues);
                        startActivity(in);
                    } else {
                        Toast.makeText(Detail_For_Service_Business_Job_Affiliates.this, "You Are Not Logged In ...", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Loads a business-for-sale listing; the response carries contact_email and a required
     * contact_person field.
     */
    private class BusinessForSale extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
            // Raises the progress bar above sibling views so the content laid out over it cannot
            // hide it.
            loading.bringToFront();
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            String stringAndroid = "android";
            // Building Parameters
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("request", stringAndroid));
            nameValuePairs.add(new BasicNameValuePair("permalink", perma));
            // Both parameters go in the POST body: request always "android" and permalink from the
            // intent's perma_link extra.
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING, "POST", nameValuePairs);
            String imags = "";
            try {
                // The image URL is read here, before returning, so the bitmap can be fetched on
                // this worker thread; if the key is missing the exception is printed and loading
                // continues with the initial value.
                imags = jsonObject.getJSONObject("data").getString("image");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // get() blocks until Glide finishes, which is only allowed off the UI thread; the
                // result goes to the shared theBitmap field that onPostExecute reads, and on
                // failure the field keeps its previous value (null on first run).
                theBitmap = Glide.
                        with(Detail_For_Service_Business_Job_Affiliates.this)
                        .load(imags)
                        .asBitmap()
                        .into(-1, -1).
                                get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        protected void onPostExecute(JSONObject result) {
            loading.setVisibility(View.GONE);
            try {
                // Every required field is read before any view or map is touched, so one missing
                // key throws, is caught and printed, and leaves the screen and
                // hashMapJobEditValues unchanged.
                JSONObject jobject = result.getJSONObject("data");
                String id = jobject.getString("id");
                String storyTitle = jobject.getString("title");
                String businesName = jobject.getString("business_name");
                String connum = jobject.getString("contact_number");
                String newsdet = jobject.getString("detail");
                String newsdate = jobject.getString("date");
                String price = jobject.getString("price");
                String email = jobject.getString("contact_email");
                String imags = jobject.getString("image");
                String contact_person = jobject.getString("contact_person");
                head.setText(storyTitle);
                tvTitle.setText(storyTitle);
                datea.setText(newsdate);
                sub.setText(newsdet);
                // theBitmap was assigned in doInBackground; AsyncTask guarantees that write is
                // visible here.
                newsimg.setImageBitmap(theBitmap);
                // The id is stored as "business_id" whatever the listing type, and contact_email
                // and contact_number become "email" and "contact", matching the keys news_detail
                // writes.
                hashMapJobEditValues.put("business_id", id);
                hashMapJobEditValues.put("title", storyTitle);
                hashMapJobEditValues.put("detail", newsdet);
                hashMapJobEditValues.put("date", newsdate);
                hashMapJobEditValues.put("price", price);
                hashMapJobEditValues.put("business_name", businesName);
                hashMapJobEditValues.put("email", email);
                hashMapJobEditValues.put("image", imags);
                hashMapJobEditValues.put("contact", connum);
                hashMapJobEditValues.put("contact_person", contact_person);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads service, job and affiliate listings from whichever endpoint URL_STRING holds; the
     * request and image loading match BusinessForSale, and only the parsed fields differ.
     */
    private class news_detail extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
            loading.bringToFront();
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            String stringAndroid = "android";
            // Building Parameters
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("request", stringAndroid));
            nameValuePairs.add(new BasicNameValuePair("permalink", perma));
            // The same POST parameters as BusinessForSale are sent, so the endpoint alone decides
            // which listing type is returned.
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING, "POST", nameValuePairs);
            String imags = "";
            try {
                imags = jsonObject.getJSONObject("data").getString("image");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // Blocks this worker thread while the image downloads, as in BusinessForSale, and
                // leaves theBitmap unchanged on failure.
                theBitmap = Glide.
                        with(Detail_For_Service_Business_Job_Affiliates.this)
                        .load(imags)
                        .asBitmap().
                                into(-1, -1).
                                get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }

        protected void onPostExecute(JSONObject result) {
            loading.setVisibility(View.GONE);
            try {
                // Email comes from email_address here rather than contact_email, and
                // contact_person is optional.
                JSONObject jobject = result.getJSONObject("data");
                String id = jobject.getString("id");
                String storyTitle = jobject.getString("title");
                String connum = jobject.getString("contact_number");
                String newsdet = jobject.getString("detail");
                String newsdate = jobject.getString("date");
                String price = jobject.getString("price");
                String business = jobject.getString("business_name");
                String email = jobject.getString("email_address");
                String imags = jobject.getString("image");
                head.setText(storyTitle);
                tvTitle.setText(storyTitle);
                datea.setText(newsdate);
                sub.setText(newsdet);
                // The bitmap set in doInBackground is shown even when the JSON held no usable
                // image, in which case the previous value stays.
                newsimg.setImageBitmap(theBitmap);
                hashMapJobEditValues.put("business_id", id);
                hashMapJobEditValues.put("title", storyTitle);
                hashMapJobEditValues.put("detail", newsdet);
                hashMapJobEditValues.put("date", newsdate);
                hashMapJobEditValues.put("price", price);
                hashMapJobEditValues.put("business_name", business);
                hashMapJobEditValues.put("email", email);
                hashMapJobEditValues.put("image", imags);
                hashMapJobEditValues.put("contact", connum);
                // optString is used for city and contact_person, so a listing without them still
                // fills the screen instead of aborting at the catch below.
                hashMapJobEditValues.put("city", jobject.optString("city"));
                hashMapJobEditValues.put("contact_person", jobject.optString("contact_person"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
