/*
 * Shows one story, fetched by its permalink, and lets the user switch to an edit mode to change
 * its title, details and picture and send them back. onCreate reads extras from the launching
 * intent, starts the screen read-only and runs ViewDriver. ViewDriver posts the permalink,
 * downloads the main image on the background thread and fills the views when the reply's success
 * is 1. The action icon switches flag_update between view and edit modes. fabImage picks a picture
 * and keeps it as Base64 JPEG text, while fabUpdate copies the edited text into title and Descrip
 * before update_Stories posts them with the image and story id.
 */
package nsol.bir.biralsabia.cab;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewSingleDriver extends AppCompatActivity {

    TextView videoLabelTv;
    String embedVideoUrl;
    String storyVideoUrl;
    TextView videoPlayTv;
    CoordinatorLayout clMain;
    String title;
    String storyID;
    String permalink;
    EditText etTitle, etDetails;
    TextView dates;
    TextView tvTitle;
    FloatingActionButton fabImage;
    FloatingActionButton fabUpdate;
    ImageView img;
    String Descrip;
    ProgressBar progressBar;
    ImageView ivAction;
    /**
     * Key of the reply's status value; both tasks treat 1 as success.
     */
    private static final String SUCCESS = "success";
    String encodedImage;
    JsonParser jsonParser = new JsonParser();
    /**
     * Both endpoint URLs are built by appending a script name to this base.
     */
    public static String Base_Url = "https://api.example/webservices/";
    private static final String View_Url = Base_Url + "single_driver_stories.php?";
    private static final String Update_Url = Base_Url + "Edit_stories.php?";
    /**
     * Holds the last status parsed by ViewDriver; it starts at 0, so if the status cannot be read
     * on the first fetch the views are not filled.
     */
    int success;
    private Bitmap bitmap;
    /**
     * Request code that onActivityResult compares against, to handle only the image picker's
     * result.
     */
    private int PICK_IMAGE_REQUEST = 1;
    Bitmap theBitmap;
    private Uri filePath;
    /**
     * true means the screen is in view mode and the next tap on the action icon enters edit mode;
     * false means the opposite.
     */
    boolean flag_update = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_my_story_single);

        // The extras are read without a null check, so this screen must be started with an intent
        // that carries them.
        permalink = getIntent().getExtras().getString("Perma");
        storyID = getIntent().getExtras().getString("story_id");
        storyVideoUrl = getIntent().getExtras().getString("story_video");
        embedVideoUrl = getIntent().getExtras().getString("embed_video");
        videoLabelTv= (TextView)findViewById(R.id.video_label_tv);

        dates = (TextView) findViewById(R.id.txtDate);
        etDetails = (EditText) findViewById(R.id.etDetails);
        etTitle = (EditText) findViewById(R.id.etTitle);
        fabImage = (FloatingActionButton) findViewById(R.id.fabImage);
        fabUpdate = (FloatingActionButton) findViewById(R.id.fabUpdate);
        videoPlayTv=(TextView)findViewById(R.id.video_imgv_play);
        clMain = (CoordinatorLayout) findViewById(R.id.clMain);
        img = (ImageView) findViewById(R.id.imageshow);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);


        View incHeader = findViewById(R.id.relativeLayout);
        RelativeLayout rlBack = (RelativeLayout) incHeader.findViewById(R.id.rlBack);
        tvTitle = (TextView) incHeader.findViewById(R.id.tvTitle);
        ivAction = (ImageView) incHeader.findViewById(R.id.ivAction);
        ivAction.setImageDrawable(getResources().getDrawable(R.drawable.create));
        // The screen starts read-only: both text fields are disabled and both buttons hidden until
        // the action icon is tapped.
        etDetails.setEnabled(false);
        etTitle.setEnabled(false);
        fabUpdate.setVisibility(View.GONE);
        fabImage.setVisibility(View.GONE);

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode enables the fields, shows both buttons and hides the video
                // controls. Leaving it sends nothing and keeps the typed text in the fields, while
                // the header goes back to the last fetched or saved title.
                if (flag_update) {
                    ivAction.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
                    etDetails.setEnabled(true);
                    etTitle.setEnabled(true);
                    fabUpdate.setVisibility(View.VISIBLE);
                    fabImage.setVisibility(View.VISIBLE);
                    tvTitle.setText("Edit Story");
                    videoPlayTv.setVisibility(View.GONE);
                    videoLabelTv.setVisibility(View.GONE);
                    flag_update = false;
                } else {
                    ivAction.setImageDrawable(getResources().getDrawable(R.drawable.create));
                    etDetails.setEnabled(false);
                    etTitle.setEnabled(false);
                    fabUpdate.setVisibility(View.GONE);
                    fabImage.setVisibility(View.GONE);
                    tvTitle.setText(title);
                    videoPlayTv.setVisibility(View.VISIBLE);
                    videoLabelTv.setVisibility(View.VISIBLE);
                    flag_update = true;
                }
            }
        });

        videoPlayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value "0" marks a story without a video; any other value is passed to
                // VideoPlayActivity under the key embedVideoUrl.
                if(!embedVideoUrl.equals("0")&&!embedVideoUrl.equals(null))

                {

                    Intent videoActivityIntent=new Intent(ViewSingleDriver.this,VideoPlayActivity.class);
                    videoActivityIntent.putExtra("embedVideoUrl",embedVideoUrl);
                    startActivity(videoActivityIntent);

                }
                else
                {

                    Toast.makeText(ViewSingleDriver.this,"No Video In This Story",Toast.LENGTH_SHORT).show();

                }
            }
        });


        fabUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is copied into fields before the task starts because doInBackground
                // reads title and Descrip on a worker thread.
                title = etTitle.getText().toString();
                Descrip = etDetails.getText().toString();
                new update_Stories().execute();
            }
        });
        fabImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            /* instantiate intent */
                Intent intent = new Intent();
        /* set image type */
                intent.setType("image/*");
                // Any image type may be picked; the chosen URI comes back through onActivityResult
                // with PICK_IMAGE_REQUEST.
                intent.setAction(Intent.ACTION_GET_CONTENT);
        /* start activity  */
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
            }
        });

        // The fetch starts at once, and the views are filled only when the reply arrives.
        new ViewDriver().execute();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private class ViewDriver extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.bringToFront();
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String stringAndroid = "android";
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("request", stringAndroid));
            // The story is looked up by the permalink extra passed in by the launching screen.
            nameValuePairs.add(new BasicNameValuePair("permalink", permalink));

            JSONObject jsonObject =
                    jsonParser.makeHttpRequest(View_Url,"POST", nameValuePairs);

            // If data or image_file_main is missing, the exception is printed and the image load
            // below still runs with imags unchanged.
            String imags = "";
            try
            {
                JSONObject story = jsonObject.getJSONObject("data");
                imags = story.getString("image_file_main");
            }

            catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // get() blocks until the image is decoded, which is allowed only off the main
                // thread, so it runs here. If it throws either caught exception, theBitmap keeps
                // its earlier value, which is null on the first fetch.
                theBitmap = Glide.
                        with(ViewSingleDriver.this).
                        load(imags).
                        asBitmap().
                        into(-1,-1).
                        get();

            } catch (final InterruptedException e) {
                e.printStackTrace();
            } catch (final ExecutionException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            progressBar.setVisibility(View.GONE);
            try {
                // If the status key is missing, the exception is printed and success keeps its
                // earlier value.
                success = jsonObject.getInt(SUCCESS);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (success == 1) {
                try {

                    JSONObject jobject = jsonObject.getJSONObject("data");
                    // The results of these three reads are discarded, but each read still throws
                    // if its key is missing, which skips the whole fill before any view is set.
                    jobject.getString("image_file_thumb");
                    jobject.getString("story_id");
                    jobject.getString("user_id");
                    String newsdate = jobject.getString("story_date");
                    // Saved in a field so that leaving edit mode can restore the header to this
                    // title.
                    title = jobject.getString("story_title");
                    String details = jobject.getString("story_detail");

                    etTitle.setText(title);
                    dates.setText(newsdate);
                    etDetails.setText(details);


                    tvTitle.setText(title);
                    if(!embedVideoUrl.equals("0")&&!embedVideoUrl.equals(null))
                    {
                        videoPlayTv.setText("Play Video");
                    }
                    else
                    {
                        videoPlayTv.setText("No Video");
                    }

                    // Shows the bitmap downloaded in doInBackground; it stays null if that
                    // download failed.
                    img.setImageBitmap(theBitmap);




                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick for this request that came back with a URI is handled.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                img.setImageBitmap(bitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG quality 50 keeps the upload small; Base64.DEFAULT inserts line breaks into
                // the output. encodedImage stays null until a picture is picked here.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                byte[] imageBytes = baos.toByteArray();

                encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private class update_Stories extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.bringToFront();
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String stringAndroid = "android";
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("request", stringAndroid));
            // This request sends the permalink under the key perma_link, while the fetch sends it
            // as permalink.
            nameValuePairs.add(new BasicNameValuePair("perma_link", permalink));
            nameValuePairs.add(new BasicNameValuePair("story_details", Descrip));
            nameValuePairs.add(new BasicNameValuePair("story_title", title));
            nameValuePairs.add(new BasicNameValuePair("image", encodedImage));
            nameValuePairs.add(new BasicNameValuePair("story_id", storyID));
            JSONObject jsonObject = jsonParser.makeHttpRequest(Update_Url,"POST", nameValuePairs);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {

            progressBar.setVisibility(View.GONE);
            // A failed update stays in edit mode, so the edits can be sent again
            if (jsonObject == null || jsonObject.optInt(SUCCESS) != 1) {
                // optInt gives 0 when success is missing or not a number, so such replies also end
                // up here.
                Snackbar.make(clMain, "Not Updated, Please Try Again", Snackbar.LENGTH_LONG).show();
                return;
            }
            // The success snackbar is recoloured by reaching into its view for the background and
            // the message's text view.
            Snackbar snackbar = Snackbar.make(clMain, "Updated Successfully.", Snackbar.LENGTH_LONG);
            ViewGroup view = (ViewGroup) snackbar.getView();
            view.setBackgroundColor(ContextCompat.getColor(ViewSingleDriver.this, R.color.yellow_cab));
            TextView tv = (TextView) view.findViewById(android.support.design.R.id.snackbar_text);
            tv.setTextColor(ContextCompat.getColor(ViewSingleDriver.this, R.color.black_cab));
            snackbar.show();

            // Returns the screen to the same view mode as the toggle's second branch, with the
            // header showing the newly saved title, so the next tap on the icon enters edit mode
            // again.
            ivAction.setImageDrawable(getResources().getDrawable(R.drawable.create));
            etDetails.setEnabled(false);
            etTitle.setEnabled(false);
            fabUpdate.setVisibility(View.GONE);
            fabImage.setVisibility(View.GONE);
            tvTitle.setText(title);
            videoPlayTv.setVisibility(View.VISIBLE);
            videoLabelTv.setVisibility(View.VISIBLE);
            flag_update = true;
        }

    }

}
