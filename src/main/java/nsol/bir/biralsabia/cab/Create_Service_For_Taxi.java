/*
 * Collects a taxi service listing from a form, lets the user attach one picture, and posts
 * everything to a web endpoint. Picking an image goes through the system chooser, and
 * onActivityResult turns the result into a Base64 JPEG string and stores its URI in imagePath.
 * Submit starts the Send_Service task only when every text field is filled, the checkbox is ticked
 * and imagePath is set; otherwise each missing item is flagged. The task shows a progress dialog
 * and sends the form fields with the stored user id and encoded image. It then reports the
 * server's success flag in a toast.
 */
package nsol.bir.biralsabia.cab;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Create_Service_For_Taxi extends AppCompatActivity {

    public static String Base_Url = "https://taxiservice.example/webservices/";
    /**
     * Fixed once, when the class loads, from the value of Base_Url at that moment; assigning
     * Base_Url later does not change the upload address.
     */
    private static final String URL_STRING = Base_Url + "add_taxi_service.php";
    Button choosefile, completsub;
    EditText ptitle, bussiness, offedeta, listdetail, contact, contactnum, maila, sellpric;
    String userid;
    JsonParser jsonParser = new JsonParser();
    ProgressDialog loading;
    TextView filePathTv;
    ImageView upimg;
    /**
     * Request code that onActivityResult matches to recognise results coming back from the image
     * chooser.
     */
    private int PICK_IMAGE_REQUEST = 1;
    private Uri filePath;
    /**
     * Both stay null until an image is picked and encoded; imagePath gates submission and
     * encodedImage is posted as image_file.
     */
    String encodedImage, imagePath;
    private Bitmap bitmap;

    CheckBox ch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_service_for_taxi);
        ptitle = (EditText) findViewById(R.id.project_title);
        bussiness = (EditText) findViewById(R.id.bussiness);
        offedeta = (EditText) findViewById(R.id.offer);
        listdetail = (EditText) findViewById(R.id.listing_detailsa);
        contact = (EditText) findViewById(R.id.contact_person);
        contactnum = (EditText) findViewById(R.id.contact_number);
        maila = (EditText) findViewById(R.id.email_add);
        filePathTv = (TextView) findViewById(R.id.fieldetail);
        choosefile = (Button) findViewById(R.id.chose_filse);
        completsub = (Button) findViewById(R.id.sesub);
        ch = (CheckBox)findViewById(R.id.checkbox);
        View incHeader = findViewById(R.id.relativeLayout);

        RelativeLayout rlBack = (RelativeLayout) incHeader.findViewById(R.id.rlBack);
        TextView tvTitle = (TextView) incHeader.findViewById(R.id.tvTitle);
        ImageView ivAction = (ImageView) incHeader.findViewById(R.id.ivAction);

        tvTitle.setText("Create Service for Taxi");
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

        // Read from default shared preferences under "NameShared"; if nothing was stored, the
        // literal "Default_Value" is what gets posted as user_id.
        userid = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("NameShared", "Default_Value");

        choosefile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The chosen image comes back through onActivityResult tagged with
                // PICK_IMAGE_REQUEST.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
            }
        });

        completsub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // All nine conditions must hold before upload; a new Send_Service is built on
                // every tap because an AsyncTask instance can be executed only once.
                if ((ptitle.getText().length() != 0) && (bussiness.getText().length() != 0) && (offedeta.getText().length() != 0) &&
                        (listdetail.getText().length() != 0) && (contact.getText().length() != 0) &&
                        (contactnum.getText().length() != 0) && (!(maila.getText().length() == 0)) && (ch.isChecked() == true) && (imagePath != null)) {
                    new Send_Service().execute();
                }
                else{
                    // The checks are independent ifs rather than else-if, so every empty field
                    // gets its own error marker in one pass, and each failure restarts the same
                    // shake on the submit button.
                    if (ptitle.getText().length() == 0) {
                        ptitle.setError("Please seats a Title");
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        completsub.startAnimation(shake);
                    }
                    if (bussiness.getText().length() == 0) {
                        bussiness.setError("Please seats a Bussiness");
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        completsub.startAnimation(shake);
                    }
                    if (offedeta.getText().length() == 0) {
                        offedeta.setError("Please seats an offer price");
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        completsub.startAnimation(shake);
                    }
                    if (listdetail.getText().length() == 0) {
                        listdetail.setError("Please Type Project Description Here");
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        completsub.startAnimation(shake);
                    }
                    if (contact.getText().length() == 0) {
                        contact.setError("Please seats a contact name");
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        completsub.startAnimation(shake);
                    }
                    if (contactnum.getText().length() == 0) {
                        contactnum.setError("Please seats a contact number");
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        completsub.startAnimation(shake);
                    }
                    if (maila.getText().length() == 0) {
                        maila.setError("Please seats a mailing adress");
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        completsub.startAnimation(shake);
                    }
                    // The checkbox and the image have no text field to carry an error marker, so
                    // they report through toasts instead.
                    if (ch.isChecked() != true) {
                        Toast.makeText(getApplicationContext(),"Please Check The Box",Toast.LENGTH_SHORT).show();
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        completsub.startAnimation(shake);
                    }
                    if (imagePath == null) {
                        Toast.makeText(getApplicationContext(),"Please Choose Image",Toast.LENGTH_SHORT).show();
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        completsub.startAnimation(shake);
                    }
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a data URI are ignored, which
        // leaves any earlier selection in place.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK &&
                data != null && data.getData() != null) {
            filePath = data.getData();
            try {
                // Decodes the whole picture through the content resolver, then re-encodes it as
                // JPEG at quality 50 before Base64; Base64.DEFAULT wraps the output with line
                // breaks.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                byte[] imageBytes = baos.toByteArray();
                encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                // imagePath is set only after encoding succeeds, so an IOException leaves it and
                // encodedImage at their earlier values while filePath already holds the new URI.
                imagePath = filePath.toString();
                filePathTv.setText(imagePath);


            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread;
     * execute() is called with no arguments, so args stays empty.
     */
    private class Send_Service extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPreExecute() {
            // Indeterminate, cancelable dialog with a title and no message; the same field is
            // dismissed in onPostExecute.
            loading = ProgressDialog.show(Create_Service_For_Taxi.this, "Uploading Data please wait...", null, true, true);


            super.onPreExecute();
        }

        @SuppressWarnings("deprecation")
        @Override
        protected JSONObject doInBackground(String... args) {

            String stringAndroid = "android";
            String title = ptitle.getText().toString();
            String businessName = bussiness.getText().toString();
            String offerPrice = offedeta.getText().toString();
            String details=listdetail.getText().toString();
            String contactPerson=contact.getText().toString();
            String contactNumber=contactnum.getText().toString();
            String email=maila.getText().toString();

            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // The form goes out as name/value pairs, and "request" always carries the fixed value
            // "android".
            nameValuePairs.add(new BasicNameValuePair("request", stringAndroid));
            nameValuePairs.add(new BasicNameValuePair("user_id", userid));
            nameValuePairs.add(new BasicNameValuePair("selling_title", title));
            nameValuePairs.add(new BasicNameValuePair("business_name", businessName));
            // Permalink reuses the raw title text, so the title is sent twice under two keys.
            nameValuePairs.add(new BasicNameValuePair("Permalink", title));
            nameValuePairs.add(new BasicNameValuePair("product_desc", details));
            nameValuePairs.add(new BasicNameValuePair("selling_price", offerPrice));
            nameValuePairs.add(new BasicNameValuePair("contact_person", contactPerson));
            nameValuePairs.add(new BasicNameValuePair("contact_number", contactNumber));
            nameValuePairs.add(new BasicNameValuePair("email_address", email));
            // encodedImage is non-null here because submission requires imagePath, and imagePath
            // is set only after encodedImage.
            nameValuePairs.add(new BasicNameValuePair("image_file",encodedImage));

            // Runs on the worker thread and may return null, which onPostExecute treats as a
            // failure.
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING, "POST", nameValuePairs);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            loading.dismiss();
            // optInt gives 0 when "success" is missing or not numeric, so any reply without
            // success equal to 1, and a null reply, shows the failure toast; the form is not
            // cleared in either case.
            if (json == null || json.optInt("success") != 1) {
                Toast.makeText(getApplicationContext(), "Not Saved, Please Try Again", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getApplicationContext(), "Successfully Updated", Toast.LENGTH_SHORT).show();
        }
    }
}
