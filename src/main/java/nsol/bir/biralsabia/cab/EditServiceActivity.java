/*
 * Lets the user edit an existing taxi service listing and send the changes to the server. The
 * launching Intent supplies the current values as a string map, and these prefill the form.
 * Pressing update copies the form back into the shared String fields and starts a background POST
 * built from them. Choosing a photo opens the system picker, and the picked image becomes a Base64
 * JPEG held in encodedImage for that same request. A success value of 1 in the reply closes the
 * screen; any other reply leaves the form open and shows a toast.
 */
package nsol.bir.biralsabia.cab;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class EditServiceActivity extends AppCompatActivity {
    public static String Base_Url = "https://taxi-portal.example/webservices/";
    JsonParser jsonParser = new JsonParser();
    /**
     * Built once when the class loads, so later assignments to Base_Url do not change this
     * address.
     */
    private static final String URL_STRING_SERVICE = Base_Url + "update_taxi_service.php?";
    Intent intent;
    HashMap<String, String> hashMap;
    Button updatdeBt;
    String userId;
    String business_id;
    EditText projectTitleEdtx , businessNameEdtx , projectDescripEdtx,
            offerPriceEdtx,emailEdtx,contactPersonEdtx,contactNumberEdtx;
    Button choosePhotoBt;
    String imageUrl;
    /**
     * onActivityResult matches this request code so it handles only results from the picker
     * started here.
     */
    private static final int PICK_IMAGE_REQUEST = 12;
    Bitmap bitmap;
    private String encodedImage;
    TextView photoFilePathTv;
    String title;
    String name;
    String date;
    String detail;
    String price;
    String emailAddress;
    String contactNumber;
    String city;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_service);
        // The views must be bound before listeners are attached and before intentData writes into
        // the EditTexts, so this order is required.
        init();
        listeners();
        intentData();
    }

    private void init() {
        hashMap = new HashMap<>();
        intent = getIntent();
        // Falls back to the literal "Default_Value" when no "NameShared" preference has been
        // saved.
        userId = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("NameShared", "Default_Value");
        updatdeBt = (Button) findViewById(R.id.service_update_bt);
        choosePhotoBt = (Button)findViewById(R.id.service_choose_photo_bt);
        projectTitleEdtx= (EditText) findViewById(R.id.service_project_title_edt);
        businessNameEdtx=(EditText)findViewById(R.id.service_bussiness_name_edt);
        projectDescripEdtx=(EditText)findViewById(R.id.service_proj_descrip_edt);
        offerPriceEdtx=(EditText)findViewById(R.id.service_offer_price_edt);
        emailEdtx=(EditText)findViewById(R.id.service_email_edt);
        contactPersonEdtx=(EditText)findViewById(R.id.service_contact_person_edt);
        contactNumberEdtx=(EditText)findViewById(R.id.service_contact_number_edt);
        photoFilePathTv = (TextView)findViewById(R.id.service_file_path_tv);
    }
    private void intentData() {
        // The launching Intent must carry a serializable HashMap under "hashmap"; its business_id
        // is what the update request later sends as taxi_servis_id.
        hashMap = (HashMap<String, String>) intent.getSerializableExtra("hashmap");
        business_id=hashMap.get("business_id");
        title=hashMap.get("title");
        name=hashMap.get("business_name");
        detail=hashMap.get("detail");
        emailAddress=hashMap.get("email");
        date=hashMap.get("date");
        price=hashMap.get("price");
        imageUrl=hashMap.get("image");
        contactNumber=hashMap.get("contact");
        businessNameEdtx.setText(name);
        projectTitleEdtx.setText(title);
        projectDescripEdtx.setText(detail);
        offerPriceEdtx.setText(price);
        emailEdtx.setText(emailAddress);
        contactNumberEdtx.setText(contactNumber);
    }
    private void listeners() {
        updatdeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are refreshed from the form right before the task starts, because
                // doInBackground reads these fields rather than the views.
                title = projectTitleEdtx.getText().toString();
                name = businessNameEdtx.getText().toString();
                detail = projectDescripEdtx.getText().toString();
                price = offerPriceEdtx.getText().toString();
                emailAddress = emailEdtx.getText().toString();
                contactNumber = contactNumberEdtx.getText().toString();
                new UpdateService().execute();
            }
        });
        choosePhotoBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickGalleryImage();
            }
        });

    }
    private void pickGalleryImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser accepts any app that returns image content, and its result comes back to
        // onActivityResult tagged with PICK_IMAGE_REQUEST.
        startActivityForResult(Intent.createChooser(intent,"Select Picture"), PICK_IMAGE_REQUEST);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no content Uri, is ignored, so any earlier
        // encodedImage stays in place.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null
                && data.getData() != null) {
            Uri filePath;
            filePath = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 50 trades image detail for a smaller upload. Base64.DEFAULT wraps the
                // output with line breaks, and those breaks travel inside image_file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                imageUrl = encodedImage;
                String path = filePath.toString();
                // The Uri string is shown only as feedback that a file was picked.
                photoFilePathTv.setText(path);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Please Choose Image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class UpdateService extends AsyncTask<String , String , JSONObject>{
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("request", "android"));
            nameValuePairs.add(new BasicNameValuePair("taxi_servis_id",business_id));
            nameValuePairs.add(new BasicNameValuePair("user_id",userId));
            nameValuePairs.add(new BasicNameValuePair("selling_title",title));
            nameValuePairs.add(new BasicNameValuePair("business_name",name));
            nameValuePairs.add(new BasicNameValuePair("product_desc",detail));
            nameValuePairs.add(new BasicNameValuePair("selling_price",price));
            // contact_person is always sent as a single space; the contact person field on the
            // form is never read.
            nameValuePairs.add(new BasicNameValuePair("contact_person"," "));
            nameValuePairs.add(new BasicNameValuePair("contact_number",contactNumber));
            nameValuePairs.add(new BasicNameValuePair("email_address",emailAddress));
            // Sends whatever encodedImage holds at this moment, which stays unset until a photo
            // has been picked.
            nameValuePairs.add(new BasicNameValuePair("image_file",encodedImage));
            // request method is POST
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING_SERVICE,"POST", nameValuePairs);

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // optInt gives 0 for a missing or non-numeric success key, so only an explicit 1
            // counts as saved. A null result from the parser is also treated as not saved.
            if (jsonObject == null || jsonObject.optInt("success") != 1) {
                Toast.makeText(getApplicationContext(), "Not Saved, Please Try Again", Toast.LENGTH_SHORT).show();
                return;
            }
            // Closing the activity returns the user to the screen that launched the edit.
            finish();

        }
    }
}
