/*
 * Shows the privacy policy page inside a fragment. onCreateView inflates the layout and starts
 * FetchData, which posts fixed parameters naming the privacy-policy page. On the UI thread, the
 * response's data.page_long_desc is rendered as HTML into the text view. When no response comes
 * back, a toast is shown instead.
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

public class PrivacyPolicyFragment extends Fragment {
    TextView pricavyPolicytv;
    public static String Base_Url="http://stories-portal.example/webservices/";
    private static final String URL_STRING = Base_Url + "credit.php?";
    JsonParser jsonParser = new JsonParser();
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view= inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        pricavyPolicytv=(TextView)view.findViewById(R.id.privacy_policy_tv);
        progressBar=(ProgressBar)view.findViewById(R.id.progressBar);
        // A new request starts every time the fragment's view is created, for example after it
        // returns from the back stack.
        new FetchData().execute();
        return view;
    }

    private class FetchData extends AsyncTask<String,String,JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
        /*Fetching Data from source*/
        @Override
        protected JSONObject doInBackground(String... strings) {
            String request = "android";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("request",request));
            // Fixed ids and the page key select which stored page the service returns.
            nameValuePairs.add(new BasicNameValuePair("texi_make_id","1"));
            nameValuePairs.add(new BasicNameValuePair("location_id","1"));
            nameValuePairs.add(new BasicNameValuePair("page","privacy-policy"));

            JSONObject json = jsonParser.makeHttpRequest(URL_STRING, "POST" , nameValuePairs);
            return json;

        }
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // A null result means the request produced no JSON, so the spinner is hidden and a
            // toast is shown without parsing.
            if (jsonObject == null) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "No Server found", Toast.LENGTH_SHORT).show();
                return;
            }
            super.onPostExecute(jsonObject);
            progressBar.setVisibility(View.GONE);
            try {
                JSONObject jObject=jsonObject.getJSONObject("data");
                jObject.getString("page_title");
                String description = jObject.getString("page_long_desc");
                // Html.fromHtml turns the stored markup into styled text, so tags show as
                // formatting rather than raw text.
                pricavyPolicytv.setText(Html.fromHtml(description));
            } catch (JSONException e) {
                // A missing "data" or description key is only logged, leaving the text view empty.
                e.printStackTrace();
            }

        }
    }
}
