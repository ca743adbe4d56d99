/*
 * Takes the listing's permalink and action from the intent and posts the permalink to the hire or
 * sale detail service on a background task. It fills the header, description, weekly price and
 * image from the first record of the answer. The fields set in onCreate are shared state that the
 * task and the edit button read later. The edit button opens the matching edit activity only when
 * a user id has been stored at login.
 */
package nsol.bir.biralsabia.cab;

import android.content.Intent;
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one taxi for hire or for sale; its edit button opens the listing pages in edit mode.
 */
public class Detail_Taxi_For_Hire_Sale extends AppCompatActivity {

    /**
     * The two URLs below are built from this value once, when the class loads, so changing
     * Base_Url later leaves them unchanged. JsonParser may still swap the host part at request
     * time.
     */
    public static String Base_Url = "http://taxi-classifieds.example/webservices/";
    private static final String URL_STRING_TAXI_FOR_SALE = Base_Url + "classified_full_taxi_sale_detail.php?";
    private static final String URL_STRING_TAXI_FOR_HIRE = Base_Url + "classified_full_taxi_hire_detail.php?";
    JsonParser jsonParser = new JsonParser();
    TextView head, sub, price, tvTitle;
    ImageView taxiImg;
    ProgressBar progressBar;
    String permalink, action, userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_for_service_business_job_affiliates);
        head = (TextView) findViewById(R.id.texthead);
        sub = (TextView) findViewById(R.id.textsub);
        price = (TextView) findViewById(R.id.date);
        taxiImg = (ImageView) findViewById(R.id.newsDetails);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        View incHeader = findViewById(R.id.relativeLayout);
        RelativeLayout rlBack = (RelativeLayout) incHeader.findViewById(R.id.rlBack);
        tvTitle = (TextView) incHeader.findViewById(R.id.tvTitle);
        FloatingActionButton fabEdit = (FloatingActionButton) findViewById(R.id.fabCreate);
        // "Default_Value" is the fallback when nothing is stored under "NameShared"; LoginActivity
        // writes the user id there after a successful login.
        userid = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("NameShared", "Default_Value");
        permalink = getIntent().getStringExtra("permalink");
        action = getIntent().getStringExtra("action");

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fabEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Being logged in is judged only by whether the stored value still contains the
                // fallback text.
                if (!userid.contains("Default_Value")) {
                    // The action "hire" picks the hire edit screen; any other value, such as
                    // "sale", picks the sale edit screen.
                    Intent in = new Intent(Detail_Taxi_For_Hire_Sale.this, action.equals("hire")
                            ? EditTaxiForHireActivity.class : EditTaxiForSaleActivity.class);
                    // The edit pages read the key spelled "permaLink", while this screen reads
                    // "permalink"; each side must keep its own spelling.
                    in.putExtra("permaLink", permalink);
                    in.putExtra("action", action);
                    startActivity(in);
                } else {
                    Toast.makeText(Detail_Taxi_For_Hire_Sale.this, "You Are Not Logged In ...", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Started last because the task reads permalink and action, which are set above. It runs
        // again on every onCreate, so a rotation fetches the listing again.
        new Taxi_detail().execute();
    }

    /**
     * Runs the request off the main thread; onPreExecute and onPostExecute run on the main thread,
     * so only they touch views.
     */
    private class Taxi_detail extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("request", "android"));
            nameValuePairs.add(new BasicNameValuePair("permalink", permalink));
            // The action picks the service: "hire" gives the hire URL and anything else the sale
            // URL. With POST, JsonParser sends the pairs in the body, so the trailing "?" in the
            // URL stays empty.
            return jsonParser.makeHttpRequest(action.equals("hire") ? URL_STRING_TAXI_FOR_HIRE
                    : URL_STRING_TAXI_FOR_SALE, "POST", nameValuePairs);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            progressBar.setVisibility(View.GONE);
            try {
                // Only the first record of "data" is used. Views are filled in order, so if a
                // later key such as "price_per_week" is missing, the title and detail stay shown,
                // the price and image are skipped, and the exception lands below.
                JSONObject jobject = result.getJSONArray("data").getJSONObject(0);
                String title = jobject.getString("taxi_title");
                head.setText(title);
                tvTitle.setText(title);
                sub.setText(jobject.getString("taxi_detail"));
                // The price is shown as the raw string after a dollar sign, so "120" becomes "$
                // 120".
                price.setText("$ " + jobject.getString("price_per_week"));
                Glide.with(Detail_Taxi_For_Hire_Sale.this).load(jobject.getString("image")).into(taxiImg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
