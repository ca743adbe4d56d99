/*
 * Shows a text page supplied by the server in a single TextView. When the view is created, a
 * background POST sends request=android to the disclaimer endpoint, and a progress bar shows while
 * it runs. The HTML in page_long_desc, inside the reply's data object, is then rendered into the
 * text view. A null reply gives a "No Server found" toast instead.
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

public class Fragment_Advertise_With_Us extends Fragment {
    public static String Base_Url = "http://taxi-portal.example/webservices/";
    JsonParser jsonParser = new JsonParser();
    TextView tv;
    ProgressBar progressBar;
    /**
     * Fixed at class load from Base_Url, so reassigning Base_Url later has no effect here.
     */
    private static final String URL_STRING = Base_Url +"disclaimer.php?";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_advertise_with_us, container, false);
        tv = (TextView) rootView.findViewById(R.id.Advertise);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // The fetch runs on every view creation, so returning to the fragment reloads the page.
        new Advertise_Cond().execute();
        return rootView;
    }
    private class Advertise_Cond extends AsyncTask<String,String,JSONObject>{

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
            // request method is POST
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING,"POST", nameValuePairs);

            return jsonObject;
        }
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            if (jsonObject == null) {
                // The bar is hidden on both paths: here before the toast, and below before
                // parsing.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "No Server found", Toast.LENGTH_SHORT).show();
                return;
            }
            progressBar.setVisibility(View.GONE);
            try {
                JSONObject data = jsonObject.getJSONObject("data");
                // The title is read and thrown away. getString still throws when the key is
                // absent, so a reply without page_title leaves the text unchanged.
                data.getString("page_title");
                String description = data.getString("page_long_desc");
                // Html.fromHtml turns the server's markup into styled text instead of showing raw
                // tags.
                tv.setText(Html.fromHtml(description));


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

}
