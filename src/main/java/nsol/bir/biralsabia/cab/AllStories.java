/*
 * Fetches all stories from the home_full_stories endpoint once, when the activity is created, and
 * shows them in a ListView. The ViewStoriew task posts request=android in the background. Back on
 * the main thread, it fills the title, detail, image and permalink lists from the reply's data
 * array and passes the first three to CustomSingleAdapter. Tapping a row opens NewsDetails with
 * that row's permalink and is_stories set to true.
 */
package nsol.bir.biralsabia.cab;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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

public class AllStories extends AppCompatActivity {
    public static String Base_Url="http://news-service.example/webservices/";
    private static final String URL_STRING=Base_Url + "home_full_stories.php?";
    ListView title;
    ProgressDialog loading;
    JsonParser jsonParser = new JsonParser();
    ArrayList<String> arraytitle=new ArrayList<>();
    ArrayList<String> arraydetail=new ArrayList<>();
    ArrayList<String> arrayimg=new ArrayList<>();
    ArrayList<String> arraypermalink=new ArrayList<>();
    /**
     * Holds the permalink of the most recently parsed item; the click handler reads arraypermalink
     * by position instead.
     */
    String permalink;
    String urlofimage;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_stories);

        title=(ListView)findViewById(R.id.liast);

        // The header is an included layout, so its back row, title and action icon are looked up
        // inside it rather than from the activity root.
        View incHeader = findViewById(R.id.relativeLayout);
        RelativeLayout rlBack = (RelativeLayout) incHeader.findViewById(R.id.rlBack);
        TextView tvTitle = (TextView) incHeader.findViewById(R.id.tvTitle);
        ImageView ivAction = (ImageView) incHeader.findViewById(R.id.ivAction);

        tvTitle.setText("All Stories");
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // The task is started only here, so the list is filled once each time the activity is
        // created.
        new ViewStoriew().execute();


    }

    private class ViewStoriew extends AsyncTask<String,String,JSONObject>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(String... arg0) {

            String REQUEST="request";
            String mRequest="android";

            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair(REQUEST, mRequest));

            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING, "POST", nameValuePairs);

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // A null reply leaves the lists and the ListView untouched.
            if (jsonObject!=null) {

                arraytitle.clear();
                arraydetail.clear();
                arrayimg.clear();


                try {
                    JSONArray jarray = jsonObject.getJSONArray("data");
                    int numberOfItemsInResp = jarray.length();
                    // The bound j <= length - 1 equals j < length; an empty data array adds
                    // nothing and still sets an empty adapter.
                    for (int j = 0; j <= numberOfItemsInResp - 1; j++) {
                        JSONObject jobject = jarray.getJSONObject(j);
                        // getString throws JSONException when a key is missing, which ends the
                        // loop and skips setAdapter, so items parsed before it are not shown.
                        String storyTitle=jobject.getString("story_title");
                        String id=jobject.getString("id");
                        permalink = jobject.getString("permalink");
                        String date = jobject.getString("date");
                        String newsdet=jobject.getString("story_detail");

                        String imags=jobject.getString("image");

                        arraytitle.add(storyTitle);
                        arraydetail.add(newsdet);
                        arrayimg.add(imags);
                        arraypermalink.add(permalink);

                        // The listener is set again on each pass, but every instance reads
                        // arraypermalink by the clicked position, so they all behave the same.
                        title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent i=new Intent(getApplicationContext(),NewsDetails.class);
                                i.putExtra("new_variable_name", arraypermalink.get(position));
                                i.putExtra("is_stories", true);
                                startActivity(i);
                                Toast.makeText(getApplicationContext(), arraypermalink.get(position), Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    // The adapter receives only titles, details and images; arraypermalink stays
                    // in the activity for click handling, so its order must match theirs.
                    CustomSingleAdapter cmtadapter=new CustomSingleAdapter(AllStories.this,arraytitle,arraydetail,arrayimg);
                    title.setAdapter(cmtadapter);


                } catch (JSONException e) {
                    // Parse failures are only logged, and the ListView keeps whatever adapter it
                    // had before.
                    e.printStackTrace();
                }
            }
        }
    }
}
