/*
 * Publishes a taxi listing to a web service, either as a new hire or sale listing or as an update
 * of an existing record. Most field values come from the shared SingletonModel; only the title and
 * details are typed on this screen. onCreateView picks the create endpoint and price key from
 * SingletonModel.action, reads the user id from default shared preferences, and shows either the
 * create button or one update button depending on the host activity's simple class name. Each
 * button copies model values into fields on the UI thread and then starts an AsyncTask that POSTs
 * name-value pairs through JsonParser.makeHttpRequest. When the response's "success" is 1, the
 * host activity is finished; otherwise a toast asks the user to retry.
 */
package nsol.bir.biralsabia.cab;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Click handlers write the shared fields below and the background tasks read them, so every
 * handler fills them before it calls execute().
 */
public class Create_Taxi_For_Hire_Fragment_Publish extends Fragment {

    /**
     * Only Complete_submission shows this dialog, and its onPostExecute closes it; the update
     * tasks never touch it.
     */
    ProgressDialog loading;
    public static String Base_Url="https://taxi-listings.example/webservices/";
    /**
     * onCreateView replaces this with the hire or sale endpoint, so the single space is only left
     * if a task runs before the view is created.
     */
    String URL_STRING=" ";
    /**
     * These are static final, so they are built from Base_Url once, when the class initialises;
     * reassigning Base_Url later does not change these three endpoints.
     */
    private  static final String URL_STRING_HIRE=Base_Url+"hire_private_taxi_full.php?";
    private  static final String URL_STRING_SALE=Base_Url+"sale_private_taxi_full.php?";
    /**
     * Both update tasks use this one endpoint; the page_title pair tells hire and sale apart.
     */
    private  static final String URL_STRING_UPDATE=Base_Url+"update_private_taxi_full.php?";
    JsonParser jsonParser=new JsonParser();
    /**
     * Copies of SingletonModel values taken when submit is clicked; Complete_submission posts
     * these copies, so they reflect the model at click time.
     */
    String contactPersonS, textData1, textData2, contactNumberS, contactEmailS, pickUpLocaS, taxiMakeS, taxiModelS, registrationS, colorS, milageS, fuelTypeS, egineSizeS, numberOdSeatsS, gearBoxS, taxiMakeId, taxiModelId, registrationId, colorId, milageId, fuelTypeId, engineSizeId, seatsId, gearBoxId, encodedImageString, carComments, ownedBy, rentPriceS;
    /**
     * The ids map by position to the posted keys: One make, Two model, Third reg, Fourth color,
     * fifth milage, sixth fuel, seventh engine, eight seat, Ninth gear box; platenumber is posted
     * as number_plate only by the create task.
     */
    String parentOneId, parentTwoId, parentThirdId, parentFourthId, parentfifthId, parentsixthId, parentseventhId, parenteightId, parentNinthId, platenumber;
    EditText listingtitle, listingdetails;
    Button subitbtn;
    CheckBox ch_hire;
    /**
     * Key under which rentPriceS is posted: "price_per_week" when action is hire, "price"
     * otherwise.
     */
    String price;
    /**
     * Read from the "NameShared" preference; if that key is absent the literal "Default_Value" is
     * kept and posted as user_id.
     */
    String userid;
    /**
     * parentActivityName holds the host activity's simple class name, which selects the create or
     * edit layout of the buttons.
     */
    String parentActivityName,id;
    /**
     * Dereferences getContext(), so it must be called only while the fragment is attached;
     * onCreateView meets this, and the result is the host activity's class name.
     */
    public String getMyActivityName() {
        String myActivityName = getContext().getClass().getSimpleName();
        return myActivityName;
    }

    /**
     * Shown only when the host is one of the two edit activities; otherwise their listeners are
     * set but the buttons stay as the layout defines them.
     */
    Button updateSaleBt,updateHireBt;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Calls equalsIgnoreCase on SingletonModel.action, so action must be non-null before the view
     * is created. For example, "HIRE" or "Hire" both select the hire endpoint.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The price field name sent to the server depends on whether the listing is for hire or for sale
        if (SingletonModel.getSingletonModel().action.equalsIgnoreCase("hire")){
            // Any other action value, such as "sale" or an empty string, falls through to the sale
            // branch.
            URL_STRING=URL_STRING_HIRE;
            price="price_per_week";
        } else {
            URL_STRING = URL_STRING_SALE;
            price = "price";
        }
        // Set before the branch below, which compares it with the edit activity names.
        this.parentActivityName = getMyActivityName();
        View rootView = inflater.inflate(R.layout.activity_create_taxi_for_hire_fragment_publish, container, false);
        subitbtn = (Button) rootView.findViewById(R.id.complt_Submit);
        updateSaleBt = (Button) rootView.findViewById(R.id.update_Submit);
        updateHireBt = (Button) rootView.findViewById(R.id.update_hire_Submit);
        listingtitle = (EditText) rootView.findViewById(R.id.listing_title);
        listingdetails = (EditText) rootView.findViewById(R.id.listing_details);
        subitbtn = (Button) rootView.findViewById(R.id.complt_Submit);
        ch_hire = (CheckBox) rootView.findViewById(R.id.check_hire);
        // Default shared preferences are read through getActivity(), so they are the same file the
        // rest of the app uses for "NameShared".
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());


        String name = sharedPreferences.getString("NameShared", "Default_Value");
        this.userid = name;

        // When hosted by an edit screen, show the matching update button and prefill the listing
        if (this.parentActivityName.equals("EditTaxiForSaleActivity")) {
            // The name match is exact and case-sensitive. Any other host, including the create
            // flow, keeps the submit button and checkbox visible and both update buttons
            // unchanged.
            subitbtn.setVisibility(View.GONE);
            ch_hire.setVisibility(View.GONE);
            updateSaleBt.setVisibility(View.VISIBLE);
            getActivity().getIntent().getStringExtra("permaLink");
            // Prefills from the model; the update handlers write edited text back to these same
            // model fields before starting their tasks.
            listingtitle.setText(SingletonModel.getSingletonModel().listingTile);
            listingdetails.setText(SingletonModel.getSingletonModel().listingDetail);

        }else if (this.parentActivityName.equals("EditTaxiForHireActivity")) {
            // Same setup as the sale edit screen, except it reveals the hire update button.
            subitbtn.setVisibility(View.GONE);
            ch_hire.setVisibility(View.GONE);
            updateHireBt.setVisibility(View.VISIBLE);
            getActivity().getIntent().getStringExtra("permaLink");
            listingtitle.setText(SingletonModel.getSingletonModel().listingTile);
            listingdetails.setText(SingletonModel.getSingletonModel().listingDetail);
        }

        // Loads the sale-side parent ids, stores the edited title and details in the model, and
        // then starts UpdateTaxiSale.
        updateSaleBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parentOneId = SingletonModel.getSingletonModel().saleMakeTaxiParent;
                parentTwoId = SingletonModel.getSingletonModel().saleModelTaxiParent;
                parentThirdId = SingletonModel.getSingletonModel().saleRegisTaxiParent;
                parentFourthId = SingletonModel.getSingletonModel().saleColorTaxiParent;
                parentfifthId = SingletonModel.getSingletonModel().saleMilageParent;
                parentsixthId = SingletonModel.getSingletonModel().saleFuelTypeParent;
                parentseventhId = SingletonModel.getSingletonModel().saleEngineSizeParent;
                parenteightId = SingletonModel.getSingletonModel().saleSeatsParent;
                parentNinthId = SingletonModel.getSingletonModel().saleGearBoxParent;
                // The update tasks never send platenumber; they post number_plate as a single
                // space.
                platenumber = SingletonModel.getSingletonModel().platenum;

                // This must run before execute(): UpdateTaxiSale.onPreExecute takes title and
                // detail from the model, not from the EditTexts, so reversing the order would send
                // stale text.
                SingletonModel.getSingletonModel().listingTile=listingtitle.getText().toString();
                SingletonModel.getSingletonModel().listingDetail=listingdetails.getText().toString();
                new UpdateTaxiSale().execute();

            }
        });

        // Mirrors the sale handler but loads the hire-side parent ids and starts UpdateTaxiHire.
        updateHireBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parentOneId = SingletonModel.getSingletonModel().hireMakeTaxiParent;
                parentTwoId = SingletonModel.getSingletonModel().hireModelTaxiParent;
                parentThirdId = SingletonModel.getSingletonModel().hireRegisTaxiParent;
                parentFourthId = SingletonModel.getSingletonModel().hireColorTaxiParent;
                parentfifthId = SingletonModel.getSingletonModel().hireMilageParent;
                parentsixthId = SingletonModel.getSingletonModel().hireFuelTypeParent;
                parentseventhId = SingletonModel.getSingletonModel().hireEngineSizeParent;
                parenteightId = SingletonModel.getSingletonModel().hireSeatsParent;
                parentNinthId = SingletonModel.getSingletonModel().hireGearBoxParent;
                platenumber = SingletonModel.getSingletonModel().platenum;
                // Written before execute() for the same reason as the sale handler:
                // UpdateTaxiHire.onPreExecute reads the title and detail from the model.
                SingletonModel.getSingletonModel().listingTile=listingtitle.getText().toString();
                SingletonModel.getSingletonModel().listingDetail=listingdetails.getText().toString();

                new UpdateTaxiHire().execute();

            }
        });

        // Creates a new listing. It snapshots the model into fields, validates ten conditions, and
        // then either starts Complete_submission or reports every failing condition.
        subitbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any exception in the snapshot or validation is printed and swallowed, so nothing
                // is submitted and the user sees no message for that failure.
                try {
                    contactPersonS = SingletonModel.getSingletonModel().contactPersonS;
                    textData1 = SingletonModel.getSingletonModel().textData1;
                    textData2 = SingletonModel.getSingletonModel().textData2;
                    contactNumberS = SingletonModel.getSingletonModel().contactNumberS;
                    contactEmailS = SingletonModel.getSingletonModel().contactEmailS;
                    pickUpLocaS = SingletonModel.getSingletonModel().pickUpLocaS;

                    taxiMakeS = SingletonModel.getSingletonModel().taxiMakeS;
                    taxiModelS = SingletonModel.getSingletonModel().taxiModelS;
                    registrationS = SingletonModel.getSingletonModel().registrationS;
                    colorS = SingletonModel.getSingletonModel().colorS;
                    milageS = SingletonModel.getSingletonModel().milageS;
                    fuelTypeS = SingletonModel.getSingletonModel().fuelTypeS;
                    egineSizeS = SingletonModel.getSingletonModel().egineSizeS;
                    numberOdSeatsS = SingletonModel.getSingletonModel().numberOdSeatsS;
                    gearBoxS = SingletonModel.getSingletonModel().gearBoxS;
                    taxiMakeId = SingletonModel.getSingletonModel().taxiMakeId;
                    taxiModelId = SingletonModel.getSingletonModel().taxiModelId;
                    registrationId = SingletonModel.getSingletonModel().registrationId;
                    colorId = SingletonModel.getSingletonModel().colorId;
                    milageId = SingletonModel.getSingletonModel().milageId;
                    fuelTypeId = SingletonModel.getSingletonModel().fuelTypeId;
                    engineSizeId = SingletonModel.getSingletonModel().engineSizeId;
                    seatsId = SingletonModel.getSingletonModel().seatsId;
                    gearBoxId = SingletonModel.getSingletonModel().gearBoxId;
                    encodedImageString = SingletonModel.getSingletonModel().encodedImageString;
                    carComments = SingletonModel.getSingletonModel().carComments;
                    ownedBy = SingletonModel.getSingletonModel().ownedBy;
                    // ownedBy is the only value given a default; the make, model, registration and
                    // similar values are not checked and are posted even when null.
                    if (ownedBy == null) {
                        ownedBy = "Private";
                    }
                    rentPriceS = SingletonModel.getSingletonModel().rentPriceS;
                    parentOneId = SingletonModel.getSingletonModel().saleMakeTaxiParent;
                    parentTwoId = SingletonModel.getSingletonModel().saleModelTaxiParent;
                    parentThirdId = SingletonModel.getSingletonModel().saleRegisTaxiParent;
                    parentFourthId = SingletonModel.getSingletonModel().saleColorTaxiParent;
                    parentfifthId = SingletonModel.getSingletonModel().saleMilageParent;
                    parentsixthId = SingletonModel.getSingletonModel().saleFuelTypeParent;
                    parentseventhId = SingletonModel.getSingletonModel().saleEngineSizeParent;
                    parenteightId = SingletonModel.getSingletonModel().saleSeatsParent;
                    parentNinthId = SingletonModel.getSingletonModel().saleGearBoxParent;
                    platenumber = SingletonModel.getSingletonModel().platenum;

                    // The title and details are read here only to validate them;
                    // Complete_submission reads the EditTexts again when it builds the request.
                    String et1 = listingtitle.getText().toString();
                    String et2 = listingdetails.getText().toString();
                    // All conditions must hold at once. matches("") is true only for an empty
                    // string, so a title of " " counts as filled. The checkbox must be ticked even
                    // though its value is never sent.
                    if (ch_hire.isChecked() && !(et1.matches("")) && !(et2.matches("")) && !(carComments == null) && !(encodedImageString == null) && !(contactNumberS == null) && !(contactPersonS == null) && !(contactEmailS == null) && !(pickUpLocaS == null) && !(rentPriceS == null)) {
                        new Complete_submission().execute();
                    } else {
                        // Each failed check is reported on its own, so one click can produce a
                        // toast, two field errors and several stacked dialogs.
                        if (!(ch_hire.isChecked())) {
                            Toast.makeText(getActivity(), "Please Check The Box", Toast.LENGTH_SHORT).show();
                        }
                        if (et1.matches("")) {
                            // setError shows an inline error on the EditText; it clears once the
                            // user edits the field.
                            listingtitle.setError("Please Fill the Field");
                        }
                        if (et2.matches("")) {
                            listingdetails.setError("Please Fill the Field");
                        }
                        // Each missing-value block shakes the submit button and opens a dialog
                        // whose "ok" listener is empty, so the click only closes the dialog.
                        if (carComments == null) {
                            try {
                                Animation animShake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                                subitbtn.startAnimation(animShake);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                alertDialog.setTitle("Field Vacant ");
                                alertDialog.setMessage("Please Add Some Comments ");
                                alertDialog.setIcon(R.drawable.tw__ic_tweet_photo_error_dark);

                                alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                alertDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // encodedImageString comes from the model, so the user must pick an image
                        // elsewhere in the flow before this passes.
                        if (encodedImageString == null) {
                            try {
                                Animation animShake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                                subitbtn.startAnimation(animShake);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                alertDialog.setTitle("Field Vacant ");
                                alertDialog.setMessage("Please Choose Image ");
                                alertDialog.setIcon(R.drawable.tw__ic_tweet_photo_error_dark);

                                alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                alertDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The contact person, number, email and location blocks below follow the
                        // same shake-and-dialog pattern and differ only in their message.
                        if (contactPersonS == null) {
                            try {
                                Animation animShake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                                subitbtn.startAnimation(animShake);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                alertDialog.setTitle("Field Vacant ");
                                alertDialog.setMessage("Please Add Contact Person ");
                                alertDialog.setIcon(R.drawable.tw__ic_tweet_photo_error_dark);

                                alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                alertDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (contactNumberS == null) {
                            try {
                                Animation animShake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                                subitbtn.startAnimation(animShake);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                alertDialog.setTitle("Field Vacant ");
                                alertDialog.setMessage("Please Add Contact Number");
                                alertDialog.setIcon(R.drawable.tw__ic_tweet_photo_error_dark);

                                alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                alertDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (contactEmailS == null) {
                            try {
                                Animation animShake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                                subitbtn.startAnimation(animShake);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                alertDialog.setTitle("Field Vacant ");
                                alertDialog.setMessage("Please Add Email ");
                                alertDialog.setIcon(R.drawable.tw__ic_tweet_photo_error_dark);

                                alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                alertDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (pickUpLocaS == null) {
                            try {
                                Animation animShake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                                subitbtn.startAnimation(animShake);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                alertDialog.setTitle("Field Vacant ");
                                alertDialog.setMessage("Please Add Location ");
                                alertDialog.setIcon(R.drawable.tw__ic_tweet_photo_error_dark);
                                alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                alertDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The rent price is required for both hire and sale, and it is posted
                        // under whichever key the price field holds.
                        if (rentPriceS == null) {
                            try {
                                Animation animShake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                                subitbtn.startAnimation(animShake);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                alertDialog.setTitle("Field Vacant ");
                                alertDialog.setMessage("Please Add Rental price");
                                alertDialog.setIcon(R.drawable.tw__ic_tweet_photo_error_dark);
                                alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                alertDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        });
        return rootView;
    }

    /**
     * Posts a new listing to URL_STRING, the hire or sale endpoint chosen in onCreateView, and
     * finishes the host activity on success.
     */
    private class Complete_submission extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            // The last argument makes the dialog cancelable; cancelling only closes it, and the
            // task keeps running until onPostExecute.
            loading = ProgressDialog.show(getActivity(), "Loading...", null, true, true);
            super.onPreExecute();
        }


        @Override
        protected JSONObject doInBackground(String... strings) {
            String stringAndroid = "android";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("request", stringAndroid));
            // The listing title is sent twice, as taxi_title and as permalink.
            String perma = listingtitle.getText().toString();

            String details = listingdetails.getText().toString();

            nameValuePairs.add(new BasicNameValuePair("user_id", userid));
            nameValuePairs.add(new BasicNameValuePair("taxi_make", taxiMakeS));
            nameValuePairs.add(new BasicNameValuePair("taxi_title", perma));
            nameValuePairs.add(new BasicNameValuePair("taxi_model", taxiModelS));
            nameValuePairs.add(new BasicNameValuePair("taxi_detail", details));
            nameValuePairs.add(new BasicNameValuePair("taxi_owned", ownedBy));
            nameValuePairs.add(new BasicNameValuePair("registration", registrationS));
            nameValuePairs.add(new BasicNameValuePair("color", colorS));
            nameValuePairs.add(new BasicNameValuePair("fuel", fuelTypeS));
            nameValuePairs.add(new BasicNameValuePair("milage", milageS));
            nameValuePairs.add(new BasicNameValuePair("grbox", gearBoxS));
            nameValuePairs.add(new BasicNameValuePair("pickup_location", pickUpLocaS));
            nameValuePairs.add(new BasicNameValuePair("comments", carComments));
            // The key is chosen at runtime: for a hire action the pair is
            // price_per_week=rentPriceS, and otherwise price=rentPriceS.
            nameValuePairs.add(new BasicNameValuePair(price, rentPriceS));

            nameValuePairs.add(new BasicNameValuePair("contact_person", contactPersonS));
            nameValuePairs.add(new BasicNameValuePair("contact_number", contactNumberS));
            nameValuePairs.add(new BasicNameValuePair("email_address", contactEmailS));
            // These ids were copied from the model's sale-side parent fields in the submit
            // handler.
            nameValuePairs.add(new BasicNameValuePair("taxi_make_id", parentOneId));
            nameValuePairs.add(new BasicNameValuePair("taxi_model_id", parentTwoId));
            nameValuePairs.add(new BasicNameValuePair("reg_id", parentThirdId));
            nameValuePairs.add(new BasicNameValuePair("color_id", parentFourthId));
            nameValuePairs.add(new BasicNameValuePair("fuel_id", parentsixthId));
            nameValuePairs.add(new BasicNameValuePair("permalink", perma));
            nameValuePairs.add(new BasicNameValuePair("milage_id", parentfifthId));


            nameValuePairs.add(new BasicNameValuePair("grbox_id", parentNinthId));


            nameValuePairs.add(new BasicNameValuePair("engine_size", egineSizeS));
            nameValuePairs.add(new BasicNameValuePair("engine_id", parentseventhId));
            nameValuePairs.add(new BasicNameValuePair("number_seats", numberOdSeatsS));
            nameValuePairs.add(new BasicNameValuePair("number_plate", platenumber));


            nameValuePairs.add(new BasicNameValuePair("seat_id", parenteightId));

            // The image travels as the already-encoded string from the model; no encoding happens
            // here.
            nameValuePairs.add(new BasicNameValuePair("image", encodedImageString));
            // The result goes to onPostExecute, which treats null the same as a failed save.
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING, "POST", nameValuePairs);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Dismissed first so the progress dialog closes on every outcome, including when the
            // fragment has detached.
            loading.dismiss();
            // If the fragment detached while the request ran, getActivity() is null; returning
            // here avoids a toast or finish() on a null activity.
            if (getActivity() == null) {
                return;
            }
            // optInt returns 0 when "success" is missing or not numeric, so only a value
            // convertible to 1 counts. For example, {"success":"1"} passes, while {"success":true}
            // fails.
            if (jsonObject == null || jsonObject.optInt("success") != 1) {
                Toast.makeText(getActivity(), "Not Saved, Please Try Again", Toast.LENGTH_SHORT).show();
                return;
            }
            // The host activity closes with no confirmation toast, unlike the update tasks.
            getActivity().finish();


        }

    }

    /**
     * Updates the record whose id is in the model's taxiIdS, tagged with page_title "hire". It
     * shows no progress dialog while the request runs.
     */
    private class UpdateTaxiHire extends AsyncTask<String, String, JSONObject> {

        /**
         * A snapshot taken on the UI thread in onPreExecute, so doInBackground sends the model
         * values as they were when the task started.
         */
        String taxiId, title, detail, pickUpLoca, price, contactPerson, contactNumber, email, comment, taxiMake, taxiModel, taxiRegist, taxiColor, taxiSeats, taxiMilage, taxiFuel, taxEngine, taxiGearBox, owned, pricePerWeek;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // taxiIdS identifies the record to change and is posted as texi_record_id; it is
            // expected to be set by the edit screen that hosts this fragment.
            taxiId = SingletonModel.getSingletonModel().taxiIdS;
            // This is the text the click handler just wrote back from the EditTexts.
            title = SingletonModel.getSingletonModel().listingTile;
            detail = SingletonModel.getSingletonModel().listingDetail;
            pickUpLoca = SingletonModel.getSingletonModel().pickUpLocaS;
            contactPerson = SingletonModel.getSingletonModel().contactPersonS;
            contactNumber = SingletonModel.getSingletonModel().contactNumberS;
            email = SingletonModel.getSingletonModel().contactEmailS;
            comment = SingletonModel.getSingletonModel().carComments;
            taxiMake = SingletonModel.getSingletonModel().taxiMakeS;
            taxiModel = SingletonModel.getSingletonModel().taxiModelS;
            taxiRegist = SingletonModel.getSingletonModel().registrationS;
            taxiColor = SingletonModel.getSingletonModel().colorS;
            taxiSeats = SingletonModel.getSingletonModel().numberOdSeatsS;
            taxiMilage = SingletonModel.getSingletonModel().milageS;
            taxiFuel = SingletonModel.getSingletonModel().fuelTypeS;
            taxEngine = SingletonModel.getSingletonModel().egineSizeS;
            taxiGearBox = SingletonModel.getSingletonModel().gearBoxS;
        }

        @Override
        protected JSONObject doInBackground(String... strings) {

            String stringAndroid = "android";

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("request", stringAndroid));
            nameValuePairs.add(new BasicNameValuePair("user_id", userid));
            nameValuePairs.add(new BasicNameValuePair("texi_record_id", taxiId));
            // This literal is the only per-request difference between this task and
            // UpdateTaxiSale.
            nameValuePairs.add(new BasicNameValuePair("page_title", "hire"));
            nameValuePairs.add(new BasicNameValuePair("taxi_title", title));
            nameValuePairs.add(new BasicNameValuePair("taxi_detail", detail));
            // taxi_owned, price_per_week, price and number_plate are always posted as a single
            // space, whatever the model holds.
            nameValuePairs.add(new BasicNameValuePair("taxi_owned", " "));
            nameValuePairs.add(new BasicNameValuePair("pickup_location", pickUpLoca));
            nameValuePairs.add(new BasicNameValuePair("price_per_week", " "));
            nameValuePairs.add(new BasicNameValuePair("price", " "));
            nameValuePairs.add(new BasicNameValuePair("comments", comment));
            nameValuePairs.add(new BasicNameValuePair("contact_person", contactPerson));
            nameValuePairs.add(new BasicNameValuePair("contact_number", contactNumber));
            nameValuePairs.add(new BasicNameValuePair("email_address", email));
            nameValuePairs.add(new BasicNameValuePair("number_plate", " "));
            nameValuePairs.add(new BasicNameValuePair("taxi_make", taxiMake));
            nameValuePairs.add(new BasicNameValuePair("taxi_model", taxiModel));
            nameValuePairs.add(new BasicNameValuePair("registration", taxiRegist));
            nameValuePairs.add(new BasicNameValuePair("color", taxiColor));
            nameValuePairs.add(new BasicNameValuePair("fuel", taxiFuel));
            nameValuePairs.add(new BasicNameValuePair("milage", taxiMilage));
            nameValuePairs.add(new BasicNameValuePair("grbox", taxiGearBox));
            nameValuePairs.add(new BasicNameValuePair("engine_size", taxEngine));
            nameValuePairs.add(new BasicNameValuePair("number_seats", taxiSeats));
            // The parent ids are the hire-side values the click handler copied just before
            // execute().
            nameValuePairs.add(new BasicNameValuePair("taxi_make_id", parentOneId));
            nameValuePairs.add(new BasicNameValuePair("taxi_model_id", parentTwoId));
            nameValuePairs.add(new BasicNameValuePair("reg_id", parentThirdId));
            nameValuePairs.add(new BasicNameValuePair("color_id", parentFourthId));
            nameValuePairs.add(new BasicNameValuePair("fuel_id", parentsixthId));
            nameValuePairs.add(new BasicNameValuePair("milage_id", parentfifthId));
            nameValuePairs.add(new BasicNameValuePair("grbox_id", parentNinthId));
            nameValuePairs.add(new BasicNameValuePair("engine_id", parentseventhId));
            nameValuePairs.add(new BasicNameValuePair("seat_id", parenteightId));
            // The image is read from the model at request time rather than snapshotted in
            // onPreExecute.
            nameValuePairs.add(new BasicNameValuePair("image", SingletonModel.getSingletonModel().encodedImageString));

            // Same endpoint as the sale update; the request body alone distinguishes the two.
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING_UPDATE, "POST", nameValuePairs);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The success rules match Complete_submission, but no loading dialog needs dismissing
            // here.
            super.onPostExecute(jsonObject);
            if (getActivity() == null) {
                return;
            }
            if (jsonObject == null || jsonObject.optInt("success") != 1) {
                Toast.makeText(getActivity(), "Not Saved, Please Try Again", Toast.LENGTH_SHORT).show();
                return;
            }
            // A short "Update" toast confirms the save before the host activity closes.
            Toast.makeText(getActivity(), "Update", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    /**
     * Same request as UpdateTaxiHire except page_title "sale" and the sale-side parent ids set by
     * its click handler.
     */
    private class UpdateTaxiSale extends AsyncTask<String, String, JSONObject> {

        /**
         * A snapshot taken in onPreExecute on the UI thread; changes made to the model after
         * execute() do not reach this request.
         */
        String taxiId, title, detail, pickUpLoca, price, contactPerson, contactNumber, email, comment, taxiMake, taxiModel, taxiRegist, taxiColor, taxiSeats, taxiMilage, taxiFuel, taxEngine, taxiGearBox, owned, pricePerWeek;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // taxiIdS must identify an existing record; it is posted as texi_record_id.
            taxiId = SingletonModel.getSingletonModel().taxiIdS;
            title = SingletonModel.getSingletonModel().listingTile;
            detail = SingletonModel.getSingletonModel().listingDetail;
            pickUpLoca = SingletonModel.getSingletonModel().pickUpLocaS;
            contactPerson = SingletonModel.getSingletonModel().contactPersonS;
            contactNumber = SingletonModel.getSingletonModel().contactNumberS;
            email = SingletonModel.getSingletonModel().contactEmailS;
            comment = SingletonModel.getSingletonModel().carComments;
            taxiMake = SingletonModel.getSingletonModel().taxiMakeS;
            taxiModel = SingletonModel.getSingletonModel().taxiModelS;
            taxiRegist = SingletonModel.getSingletonModel().registrationS;
            taxiColor = SingletonModel.getSingletonModel().colorS;
            taxiSeats = SingletonModel.getSingletonModel().numberOdSeatsS;
            taxiMilage = SingletonModel.getSingletonModel().milageS;
            taxiFuel = SingletonModel.getSingletonModel().fuelTypeS;
            taxEngine = SingletonModel.getSingletonModel().egineSizeS;
            taxiGearBox = SingletonModel.getSingletonModel().gearBoxS;
        }

        @Override
        protected JSONObject doInBackground(String... strings) {

            String stringAndroid = "android";

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("request", stringAndroid));
            nameValuePairs.add(new BasicNameValuePair("user_id", userid));
            nameValuePairs.add(new BasicNameValuePair("texi_record_id", taxiId));
            // Marks this update as a sale record for the shared update endpoint.
            nameValuePairs.add(new BasicNameValuePair("page_title", "sale"));
            nameValuePairs.add(new BasicNameValuePair("taxi_title", title));
            nameValuePairs.add(new BasicNameValuePair("taxi_detail", detail));
            // Sent as a single space regardless of model state, as in the hire update.
            nameValuePairs.add(new BasicNameValuePair("taxi_owned", " "));
            nameValuePairs.add(new BasicNameValuePair("pickup_location", pickUpLoca));
            nameValuePairs.add(new BasicNameValuePair("price_per_week", " "));
            nameValuePairs.add(new BasicNameValuePair("price", " "));
            nameValuePairs.add(new BasicNameValuePair("comments", comment));
            nameValuePairs.add(new BasicNameValuePair("contact_person", contactPerson));
            nameValuePairs.add(new BasicNameValuePair("contact_number", contactNumber));
            nameValuePairs.add(new BasicNameValuePair("email_address", email));
            nameValuePairs.add(new BasicNameValuePair("number_plate", " "));
            nameValuePairs.add(new BasicNameValuePair("taxi_make", taxiMake));
            nameValuePairs.add(new BasicNameValuePair("taxi_model", taxiModel));
            nameValuePairs.add(new BasicNameValuePair("registration", taxiRegist));
            nameValuePairs.add(new BasicNameValuePair("color", taxiColor));
            nameValuePairs.add(new BasicNameValuePair("fuel", taxiFuel));
            nameValuePairs.add(new BasicNameValuePair("milage", taxiMilage));
            nameValuePairs.add(new BasicNameValuePair("grbox", taxiGearBox));
            nameValuePairs.add(new BasicNameValuePair("engine_size", taxEngine));
            nameValuePairs.add(new BasicNameValuePair("number_seats", taxiSeats));
            // These parent ids come from the sale-side model fields copied by the sale update
            // handler.
            nameValuePairs.add(new BasicNameValuePair("taxi_make_id", parentOneId));
            nameValuePairs.add(new BasicNameValuePair("taxi_model_id", parentTwoId));
            nameValuePairs.add(new BasicNameValuePair("reg_id", parentThirdId));
            nameValuePairs.add(new BasicNameValuePair("color_id", parentFourthId));
            nameValuePairs.add(new BasicNameValuePair("fuel_id", parentsixthId));
            nameValuePairs.add(new BasicNameValuePair("milage_id", parentfifthId));
            nameValuePairs.add(new BasicNameValuePair("grbox_id", parentNinthId));
            nameValuePairs.add(new BasicNameValuePair("engine_id", parentseventhId));
            nameValuePairs.add(new BasicNameValuePair("seat_id", parenteightId));
            nameValuePairs.add(new BasicNameValuePair("image", SingletonModel.getSingletonModel().encodedImageString));

            // Posted to the same endpoint as the hire update.
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING_UPDATE, "POST", nameValuePairs);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            if (getActivity() == null) {
                return;
            }
            // A null or non-1 success result keeps the screen open so the user can retry.
            if (jsonObject == null || jsonObject.optInt("success") != 1) {
                Toast.makeText(getActivity(), "Not Saved, Please Try Again", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getActivity(), "Update", Toast.LENGTH_SHORT).show();
            // Finishing returns control to whatever started the edit activity.
            getActivity().finish();
        }
    }
}
