/*
 * Registration screen that collects a name, email and password and creates an account on a web
 * service. A click on the sign-up button copies the five input fields into instance fields, and
 * shows a Snackbar if a required field is empty or the two passwords differ. Otherwise it starts
 * Sign_up, whose background step posts those fields. A response with success 1 opens
 * LoginActivity; any other response shows the server's message, and no response shows "No Server
 * found".
 */
package nsol.bir.biralsabia.cab;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A registration screen that creates an account from name, email and password.
 */
public class Regestration extends AppCompatActivity {
    JsonParser jsonParser = new JsonParser();
    /**
     * URL_STRING is built from this value once, at class initialisation, so later changes to
     * Base_Url do not affect it.
     */
    public static String Base_Url="https://stories-portal.example/webservices/";
    private static final String URL_STRING = Base_Url + "Register_user.php?";
    private static final String SUCCESS = "success";
    /**
     * Filled on each button click and read later by the background task, so the request uses
     * whatever the last click captured.
     */
    String firstName,lastName, password, confirmPassword, email;
    EditText firstNameField, passwordField, confirmPasswordField,emailField,lastNameField;
    SessionManager manager;
    Button signUp;
    CoordinatorLayout clMain;
    /**
     * Parsed result flag; it is forced to 0 when the response lacks it.
     */
    int success;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regestration);

        firstNameField = (EditText) findViewById(R.id.et_fname);
        lastNameField=(EditText) findViewById(R.id.etlname);
        passwordField = (EditText) findViewById(R.id.user_password);
        confirmPasswordField = (EditText) findViewById(R.id.confirm_pass);
        emailField = (EditText) findViewById(R.id.e_mail);
        signUp = (Button) findViewById(R.id.btn_registercustomer);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        clMain = (CoordinatorLayout)findViewById(R.id.clMain);
        manager = new SessionManager(this);
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstName = firstNameField.getText().toString();
                lastName = lastNameField.getText().toString();
                password = passwordField.getText().toString();
                email = emailField.getText().toString();
                confirmPassword = confirmPasswordField.getText().toString();

                // The last name is optional; the other four fields must be non-empty, and only
                // exact empty strings count, so whitespace passes.
                if (firstName.equals("") || password.equals("") || confirmPassword.equals("") || email.equals("")) {
                    // Both Snackbars use the same yellow background and accent text colour; the
                    // text view is reached through the design library's snackbar_text id.
                    Snackbar snackbar = Snackbar.make(clMain, "Field Vaccant", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(Regestration.this, R.color.yellow_cab));
                    TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setTextColor(ContextCompat.getColor(Regestration.this, R.color.colorAccent));
                    snackbar.show();

                }
                else if(!password.equals(confirmPassword)){
                    Snackbar snackbar = Snackbar.make(clMain, "Password does not match", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(Regestration.this, R.color.yellow_cab));
                    TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setTextColor(ContextCompat.getColor(Regestration.this, R.color.colorAccent));
                    snackbar.show();
                }
                else {

                        // Each valid click starts a new task, so repeated clicks send repeated
                        // requests.
                        new Sign_up().execute();
                }

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_regestration, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();


        // The settings item is consumed here without further action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class Sign_up extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.bringToFront();
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... arg) {
            String request = "android";

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("request",request));
            nameValuePairs.add(new BasicNameValuePair("Firstname", firstName));
            nameValuePairs.add(new BasicNameValuePair("Lastname", lastName));
            // The password is sent as typed, and the email is sent without format checking.
            nameValuePairs.add(new BasicNameValuePair("password", password));
            nameValuePairs.add(new BasicNameValuePair("email", email));

            JSONObject json = jsonParser.makeHttpRequest(URL_STRING, "POST", nameValuePairs);


            return json;


        }

        @Override
        protected void onPostExecute(JSONObject result) {
            progressBar.setVisibility(View.GONE);
            // A null result means no JSON came back, so the user sees "No Server found" and
            // nothing else runs.
            if (result == null) {
                Toast.makeText(getApplicationContext(), "No Server found", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                success = result.getInt(SUCCESS);
            } catch (JSONException e) {
                e.printStackTrace();
                success = 0;
            }
            if (success == 1) {
                try {
                    Toast.makeText(getApplicationContext(),"Account Successfully Created ",Toast.LENGTH_LONG).show();

                    // The success toast is shown before "data" is read, so a response without
                    // those keys still shows it but does not open the login screen.
                    JSONObject data = result.getJSONObject("data");
                    data.getString("user_id");
                    data.getString("First_name");
                    data.getString("Last_Name");
                    data.getString("email");
                    // The login screen is started on top of this one, which is not finished.
                    Intent is = new Intent(Regestration.this,LoginActivity.class);
                    startActivity(is);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // optString yields an empty string when the server sends no message, giving a
                // blank toast.
                Toast.makeText(getApplicationContext(), result.optString("message"), Toast.LENGTH_LONG).show();
            }

        }
    }
}
