/*
 * Reuses the service edit screen of EditServiceActivity for a business for sale. It adds the
 * contact person from the loaded record and swaps the update button's action for a business
 * update. Clicking builds the form pairs from the edit fields on the main thread and posts them in
 * the background. The screen closes only when the service answers with success 1; otherwise it
 * stays open with a toast.
 */
package nsol.bir.biralsabia.cab;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Edits a business for sale on the service edit screen, and posts the edited values under the
 * business field names.
 */
public class EditBusinessForSaleActivity extends EditServiceActivity {
    public static String Base_Url = "https://service.example/webservices/";
    private static final String URL_STRING_BUSINESS = Base_Url + "update_sale_business.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views, hashMap and other fields used here belong to EditServiceActivity, so they are
        // read only after its onCreate has run.
        super.onCreate(savedInstanceState);
        contactPersonEdtx.setText(hashMap.get("contact_person"));
        // setOnClickListener replaces any listener the superclass gave this button, so only the
        // business update below runs on click.
        updatdeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An AsyncTask can be executed only once, so every click needs a new instance; two
                // quick clicks send two updates.
                new UpdateBusiness().execute();
            }
        });
    }

    private class UpdateBusiness extends AsyncTask<String, String, JSONObject> {
        /**
         * Each task has its own list. It is filled in onPreExecute on the main thread, because it
         * reads EditTexts, and then sent from doInBackground.
         */
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {
            // The image goes only when a new one was picked: imageUrl then holds it encoded
            String image = imageUrl.equals(hashMap.get("image")) ? "" : imageUrl;
            // The pairs are sent in this order as a form body; the names are the business field
            // names the update service reads.
            nameValuePairs.add(new BasicNameValuePair("request", "android"));
            nameValuePairs.add(new BasicNameValuePair("business_id", business_id));
            nameValuePairs.add(new BasicNameValuePair("user_id", userId));
            nameValuePairs.add(new BasicNameValuePair("selling_title", projectTitleEdtx.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("business_name", businessNameEdtx.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("detail", projectDescripEdtx.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("selling_price", offerPriceEdtx.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("contact_person", contactPersonEdtx.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("contact_number", contactNumberEdtx.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("contact_email", emailEdtx.getText().toString()));
            // Empty when the image is unchanged, so the image is sent only after a new pick.
            nameValuePairs.add(new BasicNameValuePair("image_file", image));
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            return jsonParser.makeHttpRequest(URL_STRING_BUSINESS, "POST", nameValuePairs);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // A null answer covers every network or parse failure in JsonParser. optInt returns 0
            // when "success" is missing, so an answer without it also counts as not saved.
            if (jsonObject == null || jsonObject.optInt("success") != 1) {
                Toast.makeText(getApplicationContext(), "Not Saved, Please Try Again", Toast.LENGTH_SHORT).show();
                return;
            }
            // Closing the screen happens only when success is exactly 1.
            finish();
        }
    }
}
