/*
 * Shows a form for listing a business for sale, checks that every field is filled, the box is
 * ticked and an image is picked, then posts the values to a web service and reports the reply with
 * a toast. Picking an image goes through a system chooser. onActivityResult turns the chosen image
 * into a JPEG-compressed Base64 string and records its URI in imagePath, which the submit handler
 * treats as proof that an image exists. A valid submit starts Send_BService, which reads the form,
 * posts name-value pairs through JsonParser and checks the reply's success flag.
 */
package nsol.bir.biralsabia.cab;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class Create_Business_For_Sale extends AppCompatActivity {
    JsonParser jsonParser = new JsonParser();
    public static String Base_Url = "https://service.example/webservices/";
    /**
     * Built once when the class is initialised, so assigning a new Base_Url later does not change
     * the address requests go to.
     */
    private static final String URL_STRING = Base_Url + "sale_business.php";
    ProgressDialog loading, bpb;
    EditText bcontact, bcontacnum, bmaila, blistdetail, bptitle, bname, bsellpric;
    CheckBox ch;
    Button choseimage, submita;
    private Uri filePath;
    private Bitmap bitmap;
    /**
     * encodedImage holds the Base64 JPEG from the last successful pick and is what gets uploaded.
     */
    String userid,encodedImage;
    TextView filePathTv;
    /**
     * Stays null until an image has been decoded and encoded without error, and the submit handler
     * uses it as the gate for sending.
     */
    String imagePath;

    /**
     * Passed to startActivityForResult and matched in onActivityResult to recognise the chooser's
     * result.
     */
    private int PICK_IMAGE_REQUEST = 1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_business_for_sale);

        bptitle = (EditText) findViewById(R.id.business_title);
        bname = (EditText) findViewById(R.id.bussiness_name);
        bsellpric = (EditText) findViewById(R.id.business_offer);
        bcontact = (EditText) findViewById(R.id.bussiness_contact_person);
        bcontacnum = (EditText) findViewById(R.id.bussiness_contact_number);
        bmaila = (EditText) findViewById(R.id.bussiness_email_add);
        blistdetail = (EditText) findViewById(R.id.business_detailsa);
        ch = (CheckBox) findViewById(R.id.checkbozx);
        filePathTv = (TextView) findViewById(R.id.fieldetails);
        choseimage = (Button) findViewById(R.id.busines_chose_filse);
        submita = (Button) findViewById(R.id.busines_sesub);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // When nothing is stored under "NameShared", userid becomes the literal "Default_Value"
        // and is sent to the server as it is.
        userid = (sharedPreferences.getString("NameShared", "Default_Value"));

        View incHeader = findViewById(R.id.relativeLayout);
        RelativeLayout rlBack = (RelativeLayout) incHeader.findViewById(R.id.rlBack);
        TextView tvTitle = (TextView) incHeader.findViewById(R.id.tvTitle);
        ImageView ivAction = (ImageView) incHeader.findViewById(R.id.ivAction);
        tvTitle.setText("Create Business for Sale");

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

        choseimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
            }
        });

        submita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each check runs on its own rather than stopping at the first failure, so every
                // empty field gets its error in one tap. The same shake animation is restarted on
                // the button for each failing check.
                if (bptitle.getText().length() == 0) {
                    bptitle.setError("Please seats a Title");
                    Animation animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.shake);
                    submita.startAnimation(animFadeIn);
                }

                if (bname.getText().length() == 0) {
                    bname.setError("Please seats a Bussiness Name");
                    Animation animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.shake);
                    submita.startAnimation(animFadeIn);
                }

                if (bsellpric.getText().length() == 0) {
                    bsellpric.setError("Please seats an offer price");
                    Animation animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.shake);
                    submita.startAnimation(animFadeIn);
                }

                // Unlike the other checks, this one only marks the field and does not shake the
                // button. The final condition below still blocks sending.
                if (bcontact.getText().length() == 0) {
                    bcontact.setError("Please Type Web Contact ");
                }


                if (bcontacnum.getText().length() == 0) {
                    bcontacnum.setError("Please seats a contact name");
                    Animation animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.shake);
                    submita.startAnimation(animFadeIn);
                }

                if (bmaila.getText().length() == 0) {
                    bmaila.setError("Please seats a mailing adress");
                    Animation animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.shake);
                    submita.startAnimation(animFadeIn);
                }

                if (blistdetail.getText().length() == 0) {
                    blistdetail.setError("Please seats details");
                    Animation animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.shake);
                    submita.startAnimation(animFadeIn);
                }


                // A CheckBox here gets no inline error, so a toast tells the user instead.
                if (!ch.isChecked()) {
                    Toast.makeText(getApplicationContext(), "Please Check The Box", Toast.LENGTH_SHORT).show();
                    Animation animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.shake);
                    submita.startAnimation(animFadeIn);
                }

                // imagePath stays null when the picker was cancelled or decoding threw, so this
                // also catches a failed load.
                if (imagePath==null) {
                    Toast.makeText(getApplicationContext(), "Please Choose Image", Toast.LENGTH_SHORT).show();
                    Animation animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.shake);
                    submita.startAnimation(animFadeIn);

                }

                // Re-tests every condition from above, and the task starts only when all of them
                // pass. For example, a fully filled form with no image shows the toast and sends
                // nothing. A new Send_BService is created per click because an AsyncTask instance
                // can be executed only once.
                if (bptitle.getText().length() == 0 || bname.getText().length() == 0 || bsellpric.getText().length() == 0 || bcontact.getText().length() == 0 || bcontacnum.getText().length() == 0 || bmaila.getText().length() == 0 || blistdetail.getText().length() == 0 ||! ch.isChecked() || imagePath==null) {
                    // errors were already shown above; nothing is sent
                } else {
                    new Send_BService().execute();
                }

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker gives a result other than RESULT_OK or no data, and this guard then
        // leaves any earlier image state untouched.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 50 trades image detail for a smaller upload. Base64.DEFAULT output
                // contains line breaks, and it is sent in that form.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

                // Set only after encoding succeeds. If getBitmap throws, the previous imagePath
                // and encodedImage, if any, remain and are what a later submit sends.
                imagePath = filePath.toString();
                filePathTv.setText(imagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The String parameters are not used. The form is read inside doInBackground, and the parsed
     * reply is handed to onPostExecute.
     */
    private class Send_BService extends AsyncTask<String , String ,JSONObject > {
        @Override
        protected void onPreExecute() {
            // The indeterminate dialog can be cancelled by the user. It is stored in the outer
            // field so that onPostExecute can dismiss it.
            loading = ProgressDialog.show(Create_Business_For_Sale.this, "Uploading Data please wait...", null, true, true);
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            String stringAndroid, title, busname, offer, contactPerson, contactNumber, email, details;
            JSONObject jsonObject;
            stringAndroid = "android";
            title = bptitle.getText().toString();
            busname = bname.getText().toString();
            offer = bsellpric.getText().toString();
            contactPerson = bcontact.getText().toString();
            contactNumber = bcontacnum.getText().toString();
            email = bmaila.getText().toString();
            details = blistdetail.getText().toString();

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("request", stringAndroid));
            nameValuePairs.add(new BasicNameValuePair("user_id", userid));
            nameValuePairs.add(new BasicNameValuePair("selling_title", title));
            nameValuePairs.add(new BasicNameValuePair("business_name", busname));
            // The title is sent twice, as selling_title and again as permalink.
            nameValuePairs.add(new BasicNameValuePair("permalink", title));
            nameValuePairs.add(new BasicNameValuePair("detail", details));
            nameValuePairs.add(new BasicNameValuePair("selling_price", offer));
            nameValuePairs.add(new BasicNameValuePair("contact_person", contactPerson));
            nameValuePairs.add(new BasicNameValuePair("contact_number", contactNumber));
            nameValuePairs.add(new BasicNameValuePair("contact_email", email));
            // encodedImage is set whenever this runs, because submit requires imagePath, and
            // imagePath is assigned only after encodedImage in onActivityResult.
            nameValuePairs.add(new BasicNameValuePair("image_file",encodedImage));
            // Whatever JsonParser returns, including null, is passed straight to onPostExecute.
            jsonObject = jsonParser.makeHttpRequest(URL_STRING, "POST", nameValuePairs);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The dialog is dismissed before the reply is inspected, so it closes on both success
            // and failure.
            loading.dismiss();
            // optInt returns 0 when "success" is missing or not numeric, so only a reply whose
            // success equals 1 counts as saved. For example, a reply of {"success":0} or a null
            // result shows the retry toast.
            if (jsonObject == null || jsonObject.optInt("success") != 1) {
                Toast.makeText(getApplicationContext(), "Not Saved, Please Try Again", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getApplicationContext(), "Successfully Updated", Toast.LENGTH_SHORT).show();
        }
    }


}
