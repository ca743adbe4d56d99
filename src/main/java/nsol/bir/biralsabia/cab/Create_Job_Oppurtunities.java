/*
 * Lets the user create a job listing, or edit an existing one, and posts the form to a remote
 * service. The "edit_job" extra picks the mode in onCreate: edit mode pre-fills the fields from a
 * passed map, while create mode requires a ticked checkbox and a chosen picture. The submit
 * listener checks the fields. It then starts Send_JService to create a listing or UpdateJob to
 * edit one. The picked image is compressed and Base64-encoded in onActivityResult, which shares
 * encodedImage, imagePath and IMAGE with the tasks that later read them.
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
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Create_Job_Oppurtunities extends AppCompatActivity {
    public static String Base_Url = "https://jobs-board.example/webservices/";
    /**
     * One parser instance is shared by both tasks; each task makes a single POST through it and
     * reads the JSON reply.
     */
    JsonParser jsonParser = new JsonParser();
    /**
     * Create requests go to the first endpoint; edits go to the second, which also takes the
     * business_job_id.
     */
    private static final String URL_STRING = Base_Url + "job_opportunities.php";
    private static final String URL_STRING_UPDATE_BUS_JOB = Base_Url + "update_business_jobs.php";
    ProgressDialog loading;
    /**
     * imagePath stays null until a picture is decoded, and the create path uses it as the "image
     * chosen" test. businessId is only set in edit mode.
     */
    String userid, imagePath, permaLink, businessId, editJobOpt,encodedImage;
    EditText jptitle, city, salary, jcontact, jcontacnum, jmaila, jlistdetail;
    CheckBox jch;
    HashMap<String, String> hashMapRecvIntent;
    TextView filePathTv,agreeDetailTv;
    Button jchoseimage, jsubmita;
    private Bitmap bitmap;
    private Uri filePath;
/**
 * Becomes true only after a picked image has been encoded, so UpdateJob can tell a new picture
 * from none.
 */
boolean IMAGE=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_job_oppurtunities);
        agreeDetailTv=(TextView)findViewById(R.id.textView2);
        jptitle = (EditText) findViewById(R.id.job_title);
        city = (EditText) findViewById(R.id.job_city);
        salary = (EditText) findViewById(R.id.salary_job);
        jcontact = (EditText) findViewById(R.id.job_contact_person);
        jcontacnum = (EditText) findViewById(R.id.job_contact_number);
        jmaila = (EditText) findViewById(R.id.job_email_add);
        jlistdetail = (EditText) findViewById(R.id.job_detailsa);

        jch = (CheckBox) findViewById(R.id.jobcheckbozx);
        filePathTv = (TextView) findViewById(R.id.jobfieldetails);
        jchoseimage = (Button) findViewById(R.id.job_chose_filse);
        jsubmita = (Button) findViewById(R.id.job_sesub);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // With no stored user id, the literal "Default_Value" is sent as user_id.
        userid = prefs.getString("NameShared", "Default_Value");
        // The activity must be started with an "edit_job" extra; with no extras at all,
        // getExtras() returns null and startup fails here.
        editJobOpt = getIntent().getExtras().getString("edit_job");
        if (editJobOpt.equals("edit_job_opt")) {
            permaLink = getIntent().getExtras().getString("perma_link");
            // Only edit mode reads the map, so create mode never touches hashMapRecvIntent and
            // leaves it null.
            hashMapRecvIntent = (HashMap<String, String>) getIntent().getSerializableExtra("hashmap");
        }

        View incHeader = findViewById(R.id.relativeLayout);
        RelativeLayout rlBack = (RelativeLayout) incHeader.findViewById(R.id.rlBack);
        TextView tvTitle = (TextView) incHeader.findViewById(R.id.tvTitle);
        ImageView ivAction = (ImageView) incHeader.findViewById(R.id.ivAction);
        if (editJobOpt.equals("edit_job_opt")) {
            // Hidden in edit mode because the edit-path validation never checks the checkbox.
            jch.setVisibility(View.GONE);
            agreeDetailTv.setVisibility(View.GONE);
            tvTitle.setText("Edit Job Opportunities");
            jsubmita.setText("Update Job");
            // Each key must be present, since calling toString() on a missing entry throws a
            // NullPointerException during onCreate.
            businessId = hashMapRecvIntent.get("business_id").toString();
            jlistdetail.setText(hashMapRecvIntent.get("detail").toString());
            jptitle.setText(hashMapRecvIntent.get("title").toString());
            jcontacnum.setText(hashMapRecvIntent.get("contact").toString());
            jmaila.setText(hashMapRecvIntent.get("email").toString());
            city.setText(hashMapRecvIntent.get("city").toString());
            // The stored "price" value fills the salary field, which is later sent as weekly_rent.
            salary.setText(hashMapRecvIntent.get("price").toString());
            jcontact.setText(hashMapRecvIntent.get("contact_person").toString());
        } else {
            tvTitle.setText("Create Job Opportunities");
        }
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
        // Opens a chooser for any image type; the result comes back through onActivityResult with
        // PICK_IMAGE_REQUEST.
        jchoseimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
            }
        });
        jsubmita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editJobOpt.equals("edit_job_opt")) {
                    // The task starts only when every listed field is filled, the box is ticked
                    // and an image was picked. Inside this branch only the title error is set; the
                    // checks below run on every press, whether or not the task started.
                    if (jptitle.getText().length() == 0 || city.getText().length() == 0 ||
                            salary.getText().length() == 0 || jcontacnum.getText().length() == 0 ||
                            jmaila.getText().length() == 0 ||
                            jlistdetail.getText().length() == 0 || jch.isChecked() == false ||
                            imagePath == null ) {
                        if (jptitle.getText().length() == 0) {
                            jptitle.setError("Please seats Job Title");
                            Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                            jsubmita.startAnimation(shake);
                        }
                    } else {
                        new Send_JService().execute();
                    }
                    // These checks sit outside the if/else, so one press can both start the upload
                    // and mark a field. For example, with only the contact person empty, the task
                    // is sent and jcontact still shows its error.
                    if (city.getText().length() == 0) {
                        city.setError("Please seats a City Name");
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        jsubmita.startAnimation(shake);
                    }
                    if (salary.getText().length() == 0) {
                        salary.setError("Enter Salary");
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        jsubmita.startAnimation(shake);
                    }
                    // jcontact is not part of the gate condition above, so an empty contact person
                    // alone never stops the upload.
                    if (jcontact.getText().length() == 0) {
                        jcontact.setError("Please Type Web Contact ");
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        jsubmita.startAnimation(shake);
                    }
                    if (jcontacnum.getText().length() == 0) {
                        jcontacnum.setError("Please seats a contact name");
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        jsubmita.startAnimation(shake);
                    }
                    if (jmaila.getText().length() == 0) {
                        jmaila.setError("Please seats a mailing adress");
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        jsubmita.startAnimation(shake);
                    }
                    if (jlistdetail.getText().length() == 0) {
                        jlistdetail.setError("Please seats details");
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        jsubmita.startAnimation(shake);
                    }
                    if (jch.isChecked() == false) {
                        Toast.makeText(getApplicationContext(), "Please Check The Box", Toast.LENGTH_SHORT).show();
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        jsubmita.startAnimation(shake);
                    }

                    if (imagePath == null) {
                        Toast.makeText(getApplicationContext(), "Please Choose Image", Toast.LENGTH_SHORT).show();
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        jsubmita.startAnimation(shake);
                    }
                } else {
                    // Edit mode needs neither the checkbox nor a new image; the stored picture is
                    // kept unless a new one is picked.
                    if (jptitle.getText().length() == 0 || city.getText().length() == 0 ||
                            salary.getText().length() == 0 || jcontacnum.getText().length() == 0 ||
                            jmaila.getText().length() == 0 ||
                            jlistdetail.getText().length() == 0) {
                        if (jptitle.getText().length() == 0) {
                            jptitle.setError("Please seats Job Title");
                            Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                            jsubmita.startAnimation(shake);
                        }
                    } else {
                        new UpdateJob().execute();
                    }
                    if (city.getText().length() == 0) {
                        city.setError("Please seats a City Name");
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        jsubmita.startAnimation(shake);
                    }
                    if (salary.getText().length() == 0) {
                        salary.setError("Enter Salary");
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        jsubmita.startAnimation(shake);
                    }
                    if (jcontact.getText().length() == 0) {
                        jcontact.setError("Please Type Web Contact ");
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        jsubmita.startAnimation(shake);
                    }
                    if (jcontacnum.getText().length() == 0) {
                        jcontacnum.setError("Please seats a contact name");
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        jsubmita.startAnimation(shake);
                    }
                    if (jmaila.getText().length() == 0) {
                        jmaila.setError("Please seats a mailing adress");
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        jsubmita.startAnimation(shake);
                    }
                    if (jlistdetail.getText().length() == 0) {
                        jlistdetail.setError("Please seats details");
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        jsubmita.startAnimation(shake);
                    }

                }

            }
        });
    }

    /**
     * Instance initializers run before onCreate, so the click listener already sees 1 when it
     * fires.
     */
    private int PICK_IMAGE_REQUEST = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker, or a result with no URI, leaves the earlier image state
        // untouched.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();
            try {
                // Decodes the full image in memory before compressing it; a failed read jumps to
                // the catch block with IMAGE still false.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Uses JPEG at quality 50 to shrink the payload. Base64.DEFAULT wraps the output
                // in lines, and that text is sent as-is in the "image" field.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
// Set only after encoding succeeds, so a failed pick never makes UpdateJob send an old or null
// encodedImage as a new image.
IMAGE=true;
                // The URI text is both the "image chosen" marker and the label shown to the user.
                imagePath = filePath.toString();
                filePathTv.setText(imagePath);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Please Choose Image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates a new listing; it runs only from the create branch, after the gate has passed.
     */
    private class Send_JService extends AsyncTask<String, String, JSONObject> {

        protected void onPreExecute() {
            // The dialog is indeterminate and cancelable; it is dismissed in onPostExecute
            // whatever the result.
            loading = ProgressDialog.show(Create_Job_Oppurtunities.this, "Uploading Data please wait...", null, true, true);
            super.onPreExecute();
        }

        /**
         * Reads the EditText contents here, on the background thread, rather than in onPreExecute
         * as UpdateJob does.
         */
        protected JSONObject doInBackground(String... data) {
            String stringAndroid, salaryText, cityName, details, contactPerson, contactNumber, email, title;

            stringAndroid = "android";
            title = jptitle.getText().toString();
            cityName = city.getText().toString();
            salaryText = salary.getText().toString();
            contactPerson = jcontact.getText().toString();
            contactNumber = jcontacnum.getText().toString();
            email = jmaila.getText().toString();
            details = jlistdetail.getText().toString();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("request", stringAndroid));
            nameValuePairs.add(new BasicNameValuePair("user_id", userid));
            nameValuePairs.add(new BasicNameValuePair("business_title", title));
            nameValuePairs.add(new BasicNameValuePair("city", cityName));
            // The permalink value is the job title text, not the permaLink extra received in edit
            // mode.
            nameValuePairs.add(new BasicNameValuePair("permalink", title));
            nameValuePairs.add(new BasicNameValuePair("detail", details));
            nameValuePairs.add(new BasicNameValuePair("weekly_rent", salaryText));
            nameValuePairs.add(new BasicNameValuePair("contact_person", contactPerson));
            nameValuePairs.add(new BasicNameValuePair("contact_number", contactNumber));
            nameValuePairs.add(new BasicNameValuePair("contact_email", email));
            // The gate requires imagePath to be non-null. imagePath is set right after
            // encodedImage, so encodedImage is filled whenever this runs.
            nameValuePairs.add(new BasicNameValuePair("image", encodedImage));


            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING, "POST", nameValuePairs);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            loading.dismiss();
            // A null reply, or one whose "success" is missing or not 1, counts as failure; optInt
            // yields 0 for a missing key.
            if (jsonObject == null || jsonObject.optInt("success") != 1) {
                Toast.makeText(getApplicationContext(), "Not Saved, Please Try Again", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getApplicationContext(), "Successfully Updated", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the edited fields for the listing named by businessId; unlike Send_JService, it shows
     * no progress dialog.
     */
    private class UpdateJob extends AsyncTask<String, String, JSONObject> {
        String stringAndroid, salaryText, cityName, details, contactPerson, contactNumber, email, title;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // The form values are captured on the main thread before doInBackground starts, so the
            // request uses the fields as they were at submit.
            stringAndroid = "android";
            title = jptitle.getText().toString();
            cityName = city.getText().toString();
            salaryText = salary.getText().toString();
            contactPerson = jcontact.getText().toString();
            contactNumber = jcontacnum.getText().toString();
            email = jmaila.getText().toString();
            details = jlistdetail.getText().toString();

        }

        @Override
        protected JSONObject doInBackground(String... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("request", stringAndroid));
            nameValuePairs.add(new BasicNameValuePair("user_id", userid));
            // businessId comes from the "business_id" entry of the map passed in edit mode.
            nameValuePairs.add(new BasicNameValuePair("business_job_id", businessId));
            nameValuePairs.add(new BasicNameValuePair("business_title", title));
            nameValuePairs.add(new BasicNameValuePair("city", cityName));
            nameValuePairs.add(new BasicNameValuePair("detail", details));
            nameValuePairs.add(new BasicNameValuePair("weekly_rent", salaryText));
            nameValuePairs.add(new BasicNameValuePair("contact_person", contactPerson));
            nameValuePairs.add(new BasicNameValuePair("contact_number", contactNumber));
            nameValuePairs.add(new BasicNameValuePair("contact_email", email));
            // The image is only sent again when a new one was picked
            if (IMAGE) {
                nameValuePairs.add(new BasicNameValuePair("image", encodedImage));
            } else {
                // The key is still sent, with an empty value, so the request always has the same
                // set of fields.
                nameValuePairs.add(new BasicNameValuePair("image", ""));
            }


            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING_UPDATE_BUS_JOB, "POST", nameValuePairs);

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The same rule as the create task applies: a null reply, or "success" other than 1,
            // shows the retry message.
            if (jsonObject == null || jsonObject.optInt("success") != 1) {
                Toast.makeText(getApplicationContext(), "Not Saved, Please Try Again", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getApplicationContext(), "Successfully Updated", Toast.LENGTH_SHORT).show();
        }
    }

}
