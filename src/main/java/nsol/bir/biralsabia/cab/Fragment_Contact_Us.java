/*
 * Collects a contact form and posts it to the server. Pressing submit checks that all five fields
 * are filled; if any is empty, it shows one prompt per missing field and sends nothing. Otherwise
 * send_mail reads the fields again in the background and posts them with request=android. The host
 * activity closes when the reply contains a data key.
 */
package nsol.bir.biralsabia.cab;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Contact_Us extends Fragment {
    public static String Base_Url = "https://taxi-portal.example/webservices/";
    JsonParser jsonParser = new JsonParser();
    Button submit;
    EditText firstname,lastname,phonenum,emailField,message;
    /**
     * Derived once from Base_Url at class load.
     */
    private static final String URL_STRING = Base_Url +"contact_us.php?";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);
        submit = (Button) rootView.findViewById(R.id.btn_registercustomer);
        firstname=(EditText)rootView.findViewById(R.id.et_fname);
        lastname=(EditText)rootView.findViewById(R.id.etlname);
        phonenum=(EditText) rootView.findViewById(R.id.user_name);
        emailField = (EditText)rootView.findViewById(R.id.e_mail);
        message=(EditText)rootView.findViewById(R.id.user_pass);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fname=  firstname.getText().toString();
                String lname=  lastname.getText().toString();
                String pnum =  phonenum.getText().toString();
                String mssg =message.getText().toString();
                String email = emailField.getText().toString();
                // Every field must hold at least one character. Lengths are checked without
                // trimming, so whitespace counts as content.
                if (
                        (fname.length() == 0) ||
                        (lname.length() == 0) ||
                        (pnum.length() == 0) ||
                        (mssg.length() == 0) ||
                        (email.length() == 0)) {

                    // Each empty field gets its own toast, so several can queue up. They come in
                    // the order first name, last name, phone, email, message.
                    if (fname.length() == 0)
                        Toast.makeText(getActivity(), "Enter First Name", Toast.LENGTH_SHORT).show();
                    if (lname.length() == 0)
                        Toast.makeText(getActivity(), "Enter Last Name",Toast.LENGTH_SHORT).show();
                    if (pnum.length() == 0)
                        Toast.makeText(getActivity(), "Enter Phone Number ",Toast.LENGTH_SHORT).show();
                    if (email.length() == 0)
                        Toast.makeText(getActivity(), "Enter Email Address",Toast.LENGTH_SHORT).show();
                    if (mssg.length() == 0)
                        Toast.makeText(getActivity(), "Enter Message Here",Toast.LENGTH_SHORT).show();

                } else {
                    // Each tap creates a new task, since an AsyncTask instance can run only once.
                    // Repeated taps send repeated messages.
                    new send_mail().execute();

                }


            }
        });

        return rootView;
    }

    private class send_mail extends AsyncTask<String,String,JSONObject>{


        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            String stringAndroid ="android";
            // The values are read again here rather than passed from onClick, so any edits made
            // after the tap are what get sent.
            String fname=firstname.getText().toString();
            String lname=lastname.getText().toString();
            String pnum = phonenum.getText().toString();
            String mssg = message.getText().toString();
            String email = emailField.getText().toString();

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("request", stringAndroid));
            nameValuePairs.add(new BasicNameValuePair("first_name", fname));
            nameValuePairs.add(new BasicNameValuePair("last_name", lname));
            nameValuePairs.add(new BasicNameValuePair("phone_no", pnum));
            nameValuePairs.add(new BasicNameValuePair("email", email));
            nameValuePairs.add(new BasicNameValuePair("message", mssg));
            // request method is POST
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING,"POST", nameValuePairs);

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Only a reply holding a data key counts as sent. A null reply, or one without data,
            // keeps the form open and shows a toast.
            if (jsonObject == null || !jsonObject.has("data")) {
                Toast.makeText(getActivity(), "Not Sent, Please Try Again", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // The data value is only checked for its type; the activity is finished whether or
                // not it parses as an array.
                jsonObject.getJSONArray("data");
                getActivity().finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getActivity().finish();
        }
    }

    }
