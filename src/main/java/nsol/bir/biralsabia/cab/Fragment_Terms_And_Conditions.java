/*
 * Fetches the terms-and-conditions text once, when the view is created, and shows it as styled
 * HTML. onCreateView binds the text view and the progress bar, then starts terms_Cond. terms_Cond
 * posts request=android in the background and, back on the main thread, renders
 * data.page_long_desc into the text view.
 */
package nsol.bir.biralsabia.cab;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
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
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Terms_And_Conditions extends Fragment {
    public static String Base_Url ="http://news-portal.example/webservices/";
    /**
     * Computed once during static initialization from Base_Url, which is declared above it.
     */
    private static final String URL_STRING= Base_Url +"term&conditions.php?";
    TextView tv;
    ProgressBar progressBar;
    JsonParser jsonParser=new JsonParser();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
        tv=(TextView)rootView.findViewById(R.id.textView28vv);
        progressBar=(ProgressBar)rootView.findViewById(R.id.progressBar);
        // The task starts only after tv and progressBar are bound, because onPreExecute and
        // onPostExecute use them.
        new terms_Cond().execute();
        return rootView;
    }

    private class terms_Cond extends AsyncTask<String,String,JSONObject> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            String stringAndroid="android";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("request",stringAndroid));
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING, "POST", nameValuePairs);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // A null response hides the spinner, toasts "No Server found" and leaves the text view
            // unchanged.
            if (jsonObject == null) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "No Server found", Toast.LENGTH_SHORT).show();
                return;
            }
            progressBar.setVisibility(View.GONE);
            try {
                JSONObject data = jsonObject.getJSONObject("data");
                String tittle = data.getString("page_title");
                String description = data.getString("page_long_desc");
                // Html.fromHtml turns the description's markup into styled text. A missing data
                // object or key is logged, and the text stays as the layout set it.
                tv.setText(Html.fromHtml(description));
            }catch (JSONException e) {
                    e.printStackTrace();
            }
        }
    }
}
