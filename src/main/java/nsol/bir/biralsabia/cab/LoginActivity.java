/*
 * Checks that both fields are filled and posts the email and password on a background task. On
 * success 1 it records the login in SessionManager and stores the user id under "NameShared" in
 * the default preferences, where other screens look for it. It then opens the home screen and
 * closes itself. Otherwise it shows a snackbar with the server's message, or with a fixed text
 * when no answer came back at all.
 */
package nsol.bir.biralsabia.cab;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a user in with email and password, or opens the registration screen.
 */
public class LoginActivity extends AppCompatActivity {
    JsonParser jsonParser = new JsonParser();
    /**
     * The URL below is built from this value when the class loads; JsonParser can still replace
     * its host part at request time.
     */
    public static String Base_Url = "https://stories-portal.example/webservices/";
    private static final String URL_STRING = Base_Url + "login_user.php?";
    EditText emailField, passwordField;
    Button login, register;
    CoordinatorLayout clMain;
    ProgressBar progressBar;
    SessionManager manager;
    /**
     * Copied from the fields at click time, so the background thread reads plain strings instead
     * of touching the views.
     */
    String email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        emailField = (EditText) findViewById(R.id.e_mail);
        passwordField = (EditText) findViewById(R.id.user_password);
        login = (Button) findViewById(R.id.btn_login);
        register = (Button) findViewById(R.id.btn_register);
        clMain = (CoordinatorLayout) findViewById(R.id.clMain);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        manager = new SessionManager(this);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = emailField.getText().toString();
                password = passwordField.getText().toString();
                // Only truly empty fields are refused; a field holding just spaces is sent.
                if (email.equals("") || password.equals("")) {
                    showMessage("Field Vaccant");
                } else {
                    // Each click starts a new task, and nothing stops a second click while one is
                    // running.
                    new Sign_in().execute();
                }
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, Regestration.class));
            }
        });
    }

    private void showMessage(String message) {
        // Anchored to clMain, so the snackbar appears within that coordinator layout.
        Snackbar snackbar = Snackbar.make(clMain, message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.yellow_cab));
        // The text view is found by the support library's own snackbar id, so its colour can be
        // changed to contrast with the yellow background.
        TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        snackbar.show();
    }

    private class Sign_in extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... arg) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("request", "android"));
            nameValuePairs.add(new BasicNameValuePair("email", email));
            nameValuePairs.add(new BasicNameValuePair("password", password));
            return jsonParser.makeHttpRequest(URL_STRING, "POST", nameValuePairs);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            progressBar.setVisibility(View.GONE);
            // Null means JsonParser failed for any reason: no connection, a timeout, an error
            // status or a body that is not JSON.
            if (result == null) {
                showMessage("No Server found");
                return;
            }
            try {
                // If "success" is missing, getInt throws and the catch below only logs it. The
                // progress bar is already hidden, so the user sees nothing.
                if (result.getInt("success") == 1) {
                    String userId = result.getJSONObject("data").getString("user_id");
                    // Both records are needed: SessionManager keeps the logged-in flag, while the
                    // detail screen's edit button checks the "NameShared" id.
                    manager.createLoginSession();
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                            .putString("NameShared", userId).apply();
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing removes the login screen, so pressing back on the home screen does
                    // not return to it.
                    finish();
                } else {
                    // The failure text comes from the answer's "message" key; if that key is
                    // missing, the same catch applies.
                    showMessage(result.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
