/*
 * Builds the car-details page of a taxi listing form and keeps every value the user picks or types
 * in the object returned by SingletonModel.getSingletonModel(). When the view is first created,
 * fetchData chooses its requests from the host activity's class name. A populate task posts to a
 * category endpoint and fills nine spinners from the reply; in the two edit flows a detail task
 * then fetches one listing by permalink, selects the matching options and fills the text fields.
 * Spinner listeners turn a chosen position into the option id held at the same index of a parallel
 * id list, and focus listeners copy typed text into the model. All tasks share one ProgressDialog
 * in loading and the adapters the populate tasks create, so a detail task must be handled after
 * its populate task.
 */
package nsol.bir.biralsabia.cab;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Create_Taxi_For_Hire_Fragment_Car_Details extends Fragment {
    /**
     * Set from setUserVisibleHint to the visibility the host reports. It is read only there,
     * together with isResumed and flag, to decide whether to call fetchData.
     */
    boolean isViewVisible = false;
    /**
     * Public and mutable, but the four endpoint constants below are built from it once, when the
     * class is initialised. Reassigning it later does not change the addresses the tasks post to.
     */
    public static String Base_Url = "http://taxi-classifieds.example/webservices/";
    /**
     * Endpoint for the hire category lists, posted to by PopulateHireCars; the sale list endpoint
     * on the next line is posted to by PopulateSaleCars.
     */
    private static final String URL_STRING_HIRE = Base_Url + "detail_car.php?";
    private static final String URL_STRING_SALE = Base_Url + "detail_car_sale_new.php?";
    /**
     * Endpoints for one listing's full detail. GetSaleCarsDetail and GetHireCarsDetail post the
     * listing's permalink to them.
     */
    private static final String URL_STRING_TAXI_FOR_SALE = Base_Url + "classified_full_taxi_sale_detail.php?";
    private static final String URL_STRING_TAXI_FOR_HIRE = Base_Url + "classified_full_taxi_hire_detail.php?";
    /**
     * One parser instance serves all four tasks; each calls makeHttpRequest from its
     * doInBackground, so requests run off the UI thread.
     */
    JsonParser jsonParser = new JsonParser();
    /**
     * Owner-type spinner. Unlike the other nine, onCreateView fills it with two fixed entries, and
     * it has no id list.
     */
    Spinner ownedBySpinner;
    Spinner taxiMakerSpiner;
    Spinner taxiModelspinner;
    Spinner regisYearSpinner;
    Spinner colorSpinner;
    Spinner mileageSpinner;
    Spinner fuelTypeSpinner;
    Spinner enginSizeSpinner;
    Spinner noSeatSpinner;
    Spinner gearBoxSpinner;

    /**
     * Each of these fields pushes its text into the model when it gains or loses focus. When an
     * existing listing is edited, the detail tasks write into them with setText.
     */
    EditText palteNumberEdt, contactPersonEdt, contactNumberEdt, weeklyPriceEdt,emailEdt,cabLocaEdt;

    /**
     * Ids of the options currently selected in the matching spinners. The spinner listeners write
     * each one together with the same value in the model.
     */
    String taxiMakeId, taxiModelId, registrationId, colorId, milageId, fuelTypeId, engineSizeId, seatsId, gearBoxId;
    String registeryear;
    /**
     * Guards fetchData so the requests go out only once per fragment instance. onCreateView clears
     * it right after the first fetch, and setUserVisibleHint fetches only while it is still true.
     */
    private boolean flag = true;
    /**
     * Both detail tasks read this adapter to find the year's position. Only a populate task
     * assigns it, because onCreateView declares a local variable of the same name.
     */
    ArrayAdapter adapter3;
    /**
     * Adapters built by the populate tasks: adaptert for makes, and adpater2 and adpater4 to
     * adpater9 for models through gear boxes. The detail tasks call getPosition on them, so they
     * must exist by the time a detail reply is handled.
     */
    ArrayAdapter adaptert,adpater2,adpater4,adpater5,adpater6,adpater7,adpater8,adpater9;
    /**
     * One dialog shared by every task. A populate task's onPreExecute creates it, the detail tasks
     * only call show on it, and each onPostExecute dismisses it.
     */
    ProgressDialog loading;
    /**
     * Option ids kept in step with the title lists below. A populate task appends a title and its
     * id in the same loop pass, so the id at index p belongs to the spinner row at position p. For
     * example, options A with id 7 and B with id 9 give taxiMakes [A, B] and taxiMakeIds [7, 9],
     * and picking row 1 yields 9.
     */
    final List<String> taxiMakeIds = new ArrayList<String>();
    final List<String> taxiModelIds = new ArrayList<String>();
    final List<String> registrationIds = new ArrayList<String>();
    final List<String> colorIds = new ArrayList<String>();
    final List<String> milageIds = new ArrayList<String>();
    final List<String> fuelTypeIds = new ArrayList<String>();
    final List<String> engineSizeIds = new ArrayList<String>();
    final List<String> seatsIds = new ArrayList<String>();
    final List<String> gearBoxIds = new ArrayList<String>();

    /**
     * permaLink is read from the host activity's intent in the edit flows and sent by the detail
     * tasks. parentActivityName holds the host's simple class name and decides which tasks
     * fetchData starts.
     */
    String permaLink,parentActivityName;
    String veehiclenumber,veehiclemail,vehiclelocation;
    String vehiclecolor,vehiclemillege;

    /**
     * Titles shown by the spinners. The populate tasks append to these lists and wrap them in new
     * adapters after each addition.
     */
    List<String> taxiMakes;
    List<String> taxiModels;
    List<String> registrationYears;
    List<String> colors;
    List<String> milages;
    List<String> fuelTypes;
    List<String> engineSizes;
    List<String> seatNumbers;
    List<String> gearBoxes;
    /**
     * Holds the two fixed owner types added in onCreateView.
     */
    List<String> ownedByOptions;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns the simple class name of the context the fragment is attached to, which is the host
     * activity. fetchData compares it with literal class names, so renaming one of those activity
     * classes makes every branch miss and no request is sent.
     */
    public String getMyActivityName() {
        String myActivityName = getContext().getClass().getSimpleName();
        return myActivityName;
    }

    /**
     * Inflates the form, binds its widgets, installs the focus listeners and the initial spinner
     * adapters, then starts the first data fetch. The fetch is asynchronous, so the category
     * spinners start empty and are filled later, on the UI thread, by a populate task's
     * onPostExecute.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(
                R.layout.activity_create_taxi_for_hire_fragment_car_details, container, false);

        taxiMakerSpiner = (Spinner) rootView.findViewById(R.id.firstspin);
        taxiModelspinner = (Spinner) rootView.findViewById(R.id.secondspin);
        regisYearSpinner = (Spinner) rootView.findViewById(R.id.thirdspin);
        colorSpinner = (Spinner) rootView.findViewById(R.id.fourthspin);
        mileageSpinner = (Spinner) rootView.findViewById(R.id.spinfifth);
        fuelTypeSpinner = (Spinner) rootView.findViewById(R.id.spinseventh);
        enginSizeSpinner = (Spinner) rootView.findViewById(R.id.spineighth);
        noSeatSpinner = (Spinner) rootView.findViewById(R.id.spinningth);
        ownedBySpinner = (Spinner) rootView.findViewById(R.id.spinown);
        gearBoxSpinner = (Spinner) rootView.findViewById(R.id.spintenth);

        // Text fields
        palteNumberEdt = (EditText) rootView.findViewById(R.id.plate_num);
        // In this layout the contact person field is looked up by the id regyear.
        contactPersonEdt = (EditText) rootView.findViewById(R.id.regyear);
        contactNumberEdt = (EditText) rootView.findViewById(R.id.connum);
        emailEdt = (EditText) rootView.findViewById(R.id.email);
        weeklyPriceEdt = (EditText) rootView.findViewById(R.id.week_price);
        cabLocaEdt = (EditText) rootView.findViewById(R.id.cabloc);


        // Fires both on gaining and on losing focus. The text is copied into the model's platenum
        // only when the field is not empty, so clearing the field leaves the last stored value in
        // place. This is the only place platenum is set here: the detail tasks put the plate
        // number into the field but not into the model.
        palteNumberEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = String.valueOf(palteNumberEdt.getText());
                if (palteNumberEdt.getText().length() != 0) {
                    SingletonModel.getSingletonModel().platenum = s;

                }
            }
        });
        // Same pattern for the contact person: non-empty text goes to contactPersonS on any focus
        // change.
        contactPersonEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = String.valueOf(contactPersonEdt.getText());
                if (contactPersonEdt.getText().length() != 0) {
                    SingletonModel.getSingletonModel().contactPersonS = s;

                }
            }
        });
        // The contact number goes to contactNumberS on any focus change, provided the field is not
        // empty.
        contactNumberEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = String.valueOf(contactNumberEdt.getText());
                if (contactNumberEdt.getText().length() != 0) {
                    SingletonModel.getSingletonModel().contactNumberS = s;
                }
            }
        });
        // The email text goes to contactEmailS on any focus change, provided the field is not
        // empty.
        emailEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = String.valueOf(emailEdt.getText());
                if (emailEdt.getText().length() != 0) {
                    SingletonModel.getSingletonModel().contactEmailS = s;
                }
            }
        });
        // The pick-up location text goes to pickUpLocaS on any focus change, provided the field is
        // not empty.
        cabLocaEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = String.valueOf(cabLocaEdt.getText());
                if (cabLocaEdt.getText().length() != 0) {
                    SingletonModel.getSingletonModel().pickUpLocaS = s;
                }
            }
        });
        // The weekly price is stored in rentPriceS as typed text. Nothing here parses it as a
        // number, so whatever characters the field accepts are stored.
        weeklyPriceEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = String.valueOf(weeklyPriceEdt.getText());
                if (weeklyPriceEdt.getText().length() != 0) {
                    SingletonModel.getSingletonModel().rentPriceS = s;
                }
            }
        });


        // Spinner lists and adapters
        taxiMakes = new ArrayList<String>();
        // The lists are created before any task runs. The populate tasks, whose onPostExecute runs
        // later on the UI thread, then always find non-null lists to append to.
        taxiModels =  new ArrayList<String>();
        ArrayAdapter adapter2 = new ArrayAdapter<String>(getActivity(),R.layout.spinner, taxiModels);
        adapter2.setDropDownViewResource(R.layout.spinner);
        taxiModelspinner.setAdapter(adapter2);
        registrationYears =  new ArrayList<String>();
        ArrayAdapter adapter3 = new ArrayAdapter<String>(getActivity(),R.layout.spinner, registrationYears);
        adapter3.setDropDownViewResource(R.layout.spinner);
        regisYearSpinner.setAdapter(adapter3);
        colors =  new ArrayList<String>();
        ArrayAdapter adapter4 = new ArrayAdapter<String>(getActivity(),R.layout.spinner, colors);
        adapter4.setDropDownViewResource(R.layout.spinner);
        colorSpinner.setAdapter(adapter4);
        milages =  new ArrayList<String>();
        ArrayAdapter adapter5 = new ArrayAdapter<String>(getActivity(),R.layout.spinner, milages);
        adapter5.setDropDownViewResource(R.layout.spinner);
        mileageSpinner.setAdapter(adapter5);
        fuelTypes =  new ArrayList<String>();
        ArrayAdapter adapter6 = new ArrayAdapter<String>(getActivity(),R.layout.spinner, fuelTypes);
        adapter6.setDropDownViewResource(R.layout.spinner);
        fuelTypeSpinner.setAdapter(adapter6);
        engineSizes =  new ArrayList<String>();
        ArrayAdapter adapter7 = new ArrayAdapter<String>(getActivity(),R.layout.spinner, engineSizes);
        adapter7.setDropDownViewResource(R.layout.spinner);
        enginSizeSpinner.setAdapter(adapter7);
        seatNumbers =  new ArrayList<String>();
        new ArrayAdapter<String>(getActivity(),R.layout.spinner, engineSizes);
        adapter7.setDropDownViewResource(R.layout.spinner);
        gearBoxes =  new ArrayList<String>();
        ArrayAdapter adpter9 = new ArrayAdapter<String>(getActivity(),R.layout.spinner, engineSizes);
        adpter9.setDropDownViewResource(R.layout.spinner);
        enginSizeSpinner.setAdapter(adpter9);
        // The owner types are fixed here rather than fetched, so this spinner has items before any
        // reply arrives. Its selection listener is installed only by a populate task.
        ownedByOptions =  new ArrayList<String>();
        ownedByOptions.add("Private");
        ownedByOptions.add("Trader");
        ArrayAdapter adpter10 = new ArrayAdapter<String>(getActivity(),R.layout.spinner, ownedByOptions);
        adapter7.setDropDownViewResource(R.layout.spinner);
        ownedBySpinner.setAdapter(adpter10);

        // Must be set before fetchData runs, because fetchData branches on it.
        parentActivityName = getMyActivityName();
        // Only the first onCreateView of this instance starts the fetch. Later recreations of the
        // view skip it because flag has already been cleared.
        if (flag) {
            // execute async tasks
            fetchData();
            flag = false;
        }


        return rootView;
    }

    /**
     * Chooses the requests from the host class name. Editing a sale or hire listing starts that
     * flow's populate task and then its detail task. Creating a listing starts only the populate
     * task chosen by the model's action. Any other host name sends nothing.
     */
    private void fetchData() {
        if (parentActivityName.equals("EditTaxiForSaleActivity")) {
            // The permalink must be stored before the detail task executes, because its
            // doInBackground reads this field.
            permaLink = getActivity().getIntent().getStringExtra("permaLink");
            // Order matters. execute runs onPreExecute at once on this thread, so PopulateSaleCars
            // assigns loading before GetSaleCarsDetail.onPreExecute calls show on it. AsyncTask's
            // default executor also runs the two downloads one after the other. The populate reply
            // is therefore handled, and its adapters exist, before the detail reply tries to
            // select options in them.
            new PopulateSaleCars().execute();
            new GetSaleCarsDetail().execute();
        } else if (parentActivityName.equals("EditTaxiForHireActivity")) {
            permaLink = getActivity().getIntent().getStringExtra("permaLink");
            // Same ordering rule as the sale branch: the populate task must execute first, so that
            // loading and the adapters exist when the detail task needs them.
            new PopulateHireCars().execute();
            new GetHireCarsDetail().execute();
        } else if (parentActivityName.equals("Create_Taxi_For_Hire_Fragment_Activity")) {

            // The comparison ignores case, so "Hire" or "HIRE" also take the hire branch; every
            // other value falls through to the sale lists.
            if
                    (SingletonModel.getSingletonModel().action.equalsIgnoreCase("hire")) {
                Toast.makeText(getActivity(),"Hire",Toast.LENGTH_LONG).show();
                new PopulateHireCars().execute();
            } else {
                Toast.makeText(getActivity(),"Sale",Toast.LENGTH_LONG).show();
                new PopulateSaleCars().execute();
            }

        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
            Toast.makeText(context,"Atchy.......",Toast.LENGTH_SHORT).show();

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isViewVisible = isVisibleToUser;
        if (isViewVisible && isResumed() && flag) {
            fetchData();
        }
    }
    /**
     * Downloads the hire category lists and fills the nine category spinners from them. It also
     * wires each spinner so that a selection stores both the option text and its id in the model.
     * doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on the UI
     * thread, which is why every widget and list change happens in onPostExecute.
     */
    private class PopulateHireCars extends AsyncTask<String,String,JSONObject > {


        @Override
        protected void onPreExecute() {
            // The dialog has no message, is indeterminate and can be cancelled by the user. It
            // goes into the shared field so that a later task can show and dismiss the same
            // dialog.
            loading = ProgressDialog.show(Create_Taxi_For_Hire_Fragment_Car_Details.this.getActivity(), "Loading...", null, true, true);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // The only parameter posted to the hire list endpoint is request, with the value
            // android.
            String stringAndroid = "android";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("request",stringAndroid));
            // The parsed reply is handed unchanged to onPostExecute on the UI thread.
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING_HIRE, "POST", nameValuePairs);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // A JSONException anywhere stops the rest of the parsing. Options already appended
            // stay in their spinners, and the dialog is still dismissed after the catch.
            try {
                // Each entry of "data" fills the spinner chosen by its index
                JSONArray jarray = jsonObject.getJSONArray("data");
                // The entry's index j, not any key inside it, decides the category: 0 make, 1
                // model, 2 registration year, 3 colour, 4 mileage, 5 fuel type, 6 engine size, 7
                // seats, 8 gear box. Entries past index 8 are parsed but land in no spinner, and a
                // reply with fewer than nine entries leaves the remaining spinners empty.
                int numberOf = jarray.length();
                for (int j = 0; j < numberOf; j++) {
                    JSONObject jobject = jarray.getJSONObject(j);
                    jobject.getString("title");
                    // The entry's parent_id is written into that category's hire field in the
                    // model once for every option of the category.
                    String parent_id = jobject.getString("parent_id");
                    jobject.getString("sub");
                    JSONArray options = jobject.getJSONArray("sub");
                    Log.e("s", String.valueOf(options));
                    int numberOfItemsInResp = options.length();
                    // The same as x < count; an empty sub array adds nothing and installs no
                    // listeners for that entry.
                    for (int x = 0; x <= numberOfItemsInResp - 1; x++) {
                        JSONObject jo = options.getJSONObject(x);
                        String optionTitle = jo.getString("title");
                        String optionId = jo.getString("id");
                        if (j == 0) {
                            // The title and id are appended in the same pass, which keeps both
                            // lists aligned. A fresh adapter is built after each option, so when
                            // the loop ends the spinner shows the whole category in reply order.
                            SingletonModel.getSingletonModel().hireMakeTaxiParent = parent_id;
                            taxiMakes.add(optionTitle);
                            adaptert = new ArrayAdapter<String>(getActivity(), R.layout.spinner, taxiMakes);
                            adaptert.setDropDownViewResource(R.layout.spinner);
                            taxiMakerSpiner.setAdapter(adaptert);
                            taxiMakeIds.add(optionId);
                        }
                        // Set again on every option pass, each time replacing the previous,
                        // identical listener. It reads the spinner's current position, takes the
                        // id at that index and stores both the shown text and the id in the model.
                        // The catch covers a position with no matching id, such as -1 or an empty
                        // list. A spinner also reports its first row once laid out with items, so
                        // the first option becomes the stored default without user action.
                        taxiMakerSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    int selectedPosition = taxiMakerSpiner.getSelectedItemPosition();
                                    taxiMakeId = taxiMakeIds.get(selectedPosition);
                                    String name = (String) taxiMakerSpiner.getSelectedItem();
                                    SingletonModel.getSingletonModel().taxiMakeS = name;
                                    SingletonModel.getSingletonModel().taxiMakeId = taxiMakeId;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });




                        // The model list is appended inside a try block. An exception there is
                        // printed, and the loop goes on with the next option.
                        if (j == 1) {

                            try {
                                SingletonModel.getSingletonModel().hireModelTaxiParent = parent_id;
                                taxiModels.add(optionTitle);
                                taxiModelIds.add(optionId);
                                adpater2 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, taxiModels);
                                adpater2.setDropDownViewResource(R.layout.spinner);
                                taxiModelspinner.setAdapter(adpater2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                            // Uses the position argument directly to index the model id list, with
                            // no catch around the lookup.
                            taxiModelspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    taxiModelId = taxiModelIds.get(position);
                                    String name = (String) taxiModelspinner.getSelectedItem();
                                    SingletonModel.getSingletonModel().taxiModelS = name;
                                    SingletonModel.getSingletonModel().taxiModelId = taxiModelId;

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        // Registration years follow the make pattern: title and id appended
                        // together, then the adapter is rebuilt.
                        if (j == 2) {


                            SingletonModel.getSingletonModel().hireRegisTaxiParent = parent_id;
                            registrationYears.add(optionTitle);
                            adapter3 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, registrationYears);
                            adapter3.setDropDownViewResource(R.layout.spinner);
                            regisYearSpinner.setAdapter(adapter3);
                            registrationIds.add(optionId);


                        }
                            // Looks up the year id by the spinner's selected position inside a try
                            // block, so a missing id prints a trace instead of propagating.
                            regisYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    try {
                                        int selectedPosition = regisYearSpinner.getSelectedItemPosition();
                                        registrationId = registrationIds.get(selectedPosition);
                                        String name = (String) regisYearSpinner.getSelectedItem();
                                        SingletonModel.getSingletonModel().registrationS = name;
                                        SingletonModel.getSingletonModel().registrationId = registrationId;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                        // The colour category fills colors and colorIds in step and records the
                        // colour parent id for the hire flow.
                        if (j == 3) {

                            SingletonModel.getSingletonModel().hireColorTaxiParent = parent_id;
                            colors.add(optionTitle);
                            adpater4 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, colors);
                            adpater4.setDropDownViewResource(R.layout.spinner);
                            colorSpinner.setAdapter(adpater4);
                            colorIds.add(optionId);

                        }
                            // Maps the selected colour row to its id by position and stores both
                            // the text and the id in the model.
                            colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    colorId = colorIds.get(position);
                                    String name = (String) colorSpinner.getSelectedItem();
                                    SingletonModel.getSingletonModel().colorS = name;
                                    SingletonModel.getSingletonModel().colorId = colorId;
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        // The mileage category is handled at index 4, even though the detail reply
                        // carries mileage as attribute5.
                        if (j == 4) {
                            SingletonModel.getSingletonModel().hireMilageParent = parent_id;
                            milages.add(optionTitle);
                            adpater5 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, milages);
                            adpater5.setDropDownViewResource(R.layout.spinner);
                            mileageSpinner.setAdapter(adpater5);
                            milageIds.add(optionId);

                        }
                            mileageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    milageId = milageIds.get(position);
                                    String name = (String) mileageSpinner.getSelectedItem();
                                    SingletonModel.getSingletonModel().milageS = name;
                                    SingletonModel.getSingletonModel().milageId = milageId;

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        // The fuel type category keeps fuelTypes and fuelTypeIds aligned by
                        // appending both in one pass.
                        if (j == 5) {
                            SingletonModel.getSingletonModel().hireFuelTypeParent = parent_id;
                            fuelTypes.add(optionTitle);
                            adpater6 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, fuelTypes);
                            adpater6.setDropDownViewResource(R.layout.spinner);
                            fuelTypeSpinner.setAdapter(adpater6);
                            fuelTypeIds.add(optionId);


                        }
                            fuelTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    fuelTypeId = fuelTypeIds.get(position);
                                    String name = (String) fuelTypeSpinner.getSelectedItem();
                                    SingletonModel.getSingletonModel().fuelTypeS = name;
                                    SingletonModel.getSingletonModel().fuelTypeId = fuelTypeId;

                                }
                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        // The engine size category builds adpater7, which the detail tasks later
                        // search by title to select the engine row.
                        if (j == 6) {
                            SingletonModel.getSingletonModel().hireEngineSizeParent = parent_id;
                            engineSizes.add(optionTitle);
                            adpater7 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, engineSizes);
                            adpater7.setDropDownViewResource(R.layout.spinner);
                            enginSizeSpinner.setAdapter(adpater7);
                            engineSizeIds.add(optionId);
                        }
                            enginSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    engineSizeId = engineSizeIds.get(position);
                                    String name = (String) enginSizeSpinner.getSelectedItem();
                                    SingletonModel.getSingletonModel().egineSizeS = name;
                                    SingletonModel.getSingletonModel().engineSizeId = engineSizeId;

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        // The seat counts fill adpater8 and seatsIds; a detail task selects a row
                        // here by the seats title.
                        if (j == 7) {
                            SingletonModel.getSingletonModel().hireSeatsParent = parent_id;
                            seatNumbers.add(optionTitle);
                            adpater8 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, seatNumbers);
                            adpater8.setDropDownViewResource(R.layout.spinner);
                            noSeatSpinner.setAdapter(adpater8);
                            seatsIds.add(optionId);

                        }
                            noSeatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    seatsId = seatsIds.get(position);
                                    String name = (String) noSeatSpinner.getSelectedItem();
                                    SingletonModel.getSingletonModel().numberOdSeatsS = name;
                                    SingletonModel.getSingletonModel().seatsId = seatsId;
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });


                        // The gear box category is the last index handled; its adapter, adpater9,
                        // is searched by the detail tasks.
                        if (j == 8) {
                            SingletonModel.getSingletonModel().hireGearBoxParent = parent_id;
                            gearBoxes.add(optionTitle);
                            adpater9 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, gearBoxes);
                            adpater9.setDropDownViewResource(R.layout.spinner);
                            gearBoxSpinner.setAdapter(adpater9);
                            gearBoxIds.add(optionId);

                        }
                            gearBoxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    gearBoxId = gearBoxIds.get(position);
                                    String name = (String) gearBoxSpinner.getSelectedItem();
                                    SingletonModel.getSingletonModel().gearBoxS = name;
                                    SingletonModel.getSingletonModel().gearBoxId = gearBoxId;

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                    }

                    // Installed once per category entry. It stores the chosen owner text, one of
                    // the two fixed entries, in ownedBy. Since it is set only here, the owner
                    // choice reaches the model only after a populate reply has been parsed.
                    ownedBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            String Spinowner_name = (String) ownedBySpinner.getSelectedItem();

                            SingletonModel.getSingletonModel().ownedBy = Spinowner_name;

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }

            catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs both on success and after a JSONException, so a malformed reply does not leave
            // the dialog up.
            loading.dismiss();
        }
    }



    /**
     * Sale-flow twin of PopulateHireCars, with the same parsing and listeners. It posts to the
     * sale list endpoint and stores each category's parent_id in the model's sale fields. Both
     * tasks append to the same title and id lists.
     */
    private class PopulateSaleCars extends AsyncTask<String,String,JSONObject > {


        @Override
        protected void onPreExecute() {
            // Creates the shared dialog, which GetSaleCarsDetail.onPreExecute shows and its
            // onPostExecute dismisses.
            loading = ProgressDialog.show(Create_Taxi_For_Hire_Fragment_Car_Details.this.getActivity(), "Loading...", null, true, true);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String stringAndroid = "android";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("request",stringAndroid));
            // Posted to the sale list endpoint with the same single request parameter as the hire
            // variant.
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING_SALE, "POST", nameValuePairs);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                // Each entry of "data" fills the spinner chosen by its index
                JSONArray jarray = jsonObject.getJSONArray("data");
                // Same index-to-category mapping as the hire variant: 0 make through 8 gear box.
                int numberOf = jarray.length();
                for (int j = 0; j < numberOf; j++) {
                    JSONObject jobject = jarray.getJSONObject(j);
                    jobject.getString("title");
                    String parent_id = jobject.getString("parent_id");
                    jobject.getString("sub");
                    JSONArray options = jobject.getJSONArray("sub");
                    Log.e("s", String.valueOf(options));
                    int numberOfItemsInResp = options.length();
                    for (int x = 0; x <= numberOfItemsInResp - 1; x++) {
                        JSONObject jo = options.getJSONObject(x);
                        String optionTitle = jo.getString("title");
                        String optionId = jo.getString("id");
                        if (j == 0) {
                            // Only the parent-id field differs from the hire variant:
                            // saleMakeTaxiParent instead of the hire field.
                            SingletonModel.getSingletonModel().saleMakeTaxiParent = parent_id;
                            taxiMakes.add(optionTitle);
                            adaptert = new ArrayAdapter<String>(getActivity(), R.layout.spinner, taxiMakes);
                            adaptert.setDropDownViewResource(R.layout.spinner);
                            taxiMakerSpiner.setAdapter(adaptert);
                            taxiMakeIds.add(optionId);
                        }
                        // Replaced on each pass as in the hire variant; the catch absorbs a
                        // selected position that has no id.
                        taxiMakerSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    int selectedPosition = taxiMakerSpiner.getSelectedItemPosition();
                                    taxiMakeId = taxiMakeIds.get(selectedPosition);
                                    String name = (String) taxiMakerSpiner.getSelectedItem();
                                    SingletonModel.getSingletonModel().taxiMakeS = name;
                                    SingletonModel.getSingletonModel().taxiMakeId = taxiMakeId;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });




                        // The model titles and ids are appended together inside a try block, so a
                        // failure skips this one option.
                        if (j == 1) {

                            try {
                                SingletonModel.getSingletonModel().saleModelTaxiParent = parent_id;
                                taxiModels.add(optionTitle);
                                taxiModelIds.add(optionId);
                                adpater2 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, taxiModels);
                                adpater2.setDropDownViewResource(R.layout.spinner);
                                taxiModelspinner.setAdapter(adpater2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                        taxiModelspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                taxiModelId = taxiModelIds.get(position);
                                String name = (String) taxiModelspinner.getSelectedItem();
                                SingletonModel.getSingletonModel().taxiModelS = name;
                                SingletonModel.getSingletonModel().taxiModelId = taxiModelId;

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // Registration years for the sale flow go into the same lists the hire
                        // flow uses, with saleRegisTaxiParent as the parent field.
                        if (j == 2) {


                            SingletonModel.getSingletonModel().saleRegisTaxiParent = parent_id;
                            registrationYears.add(optionTitle);
                            adapter3 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, registrationYears);
                            adapter3.setDropDownViewResource(R.layout.spinner);
                            regisYearSpinner.setAdapter(adapter3);
                            registrationIds.add(optionId);


                        }
                        regisYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    int selectedPosition = regisYearSpinner.getSelectedItemPosition();
                                    registrationId = registrationIds.get(selectedPosition);
                                    String name = (String) regisYearSpinner.getSelectedItem();
                                    SingletonModel.getSingletonModel().registrationS = name;
                                    SingletonModel.getSingletonModel().registrationId = registrationId;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        // The colour category for the sale flow; both lists gain one entry per
                        // option, keeping positions aligned.
                        if (j == 3) {

                            SingletonModel.getSingletonModel().saleColorTaxiParent = parent_id;
                            colors.add(optionTitle);
                            adpater4 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, colors);
                            adpater4.setDropDownViewResource(R.layout.spinner);
                            colorSpinner.setAdapter(adpater4);
                            colorIds.add(optionId);

                        }
                        colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                colorId = colorIds.get(position);
                                String name = (String) colorSpinner.getSelectedItem();
                                SingletonModel.getSingletonModel().colorS = name;
                                SingletonModel.getSingletonModel().colorId = colorId;
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // Mileage for the sale flow, at index 4, with saleMilageParent as the
                        // parent field.
                        if (j == 4) {
                            SingletonModel.getSingletonModel().saleMilageParent = parent_id;
                            milages.add(optionTitle);
                            adpater5 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, milages);
                            adpater5.setDropDownViewResource(R.layout.spinner);
                            mileageSpinner.setAdapter(adpater5);
                            milageIds.add(optionId);

                        }
                        mileageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                milageId = milageIds.get(position);
                                String name = (String) mileageSpinner.getSelectedItem();
                                SingletonModel.getSingletonModel().milageS = name;
                                SingletonModel.getSingletonModel().milageId = milageId;

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // Fuel types for the sale flow, appended with their ids in the same pass.
                        if (j == 5) {
                            SingletonModel.getSingletonModel().saleFuelTypeParent = parent_id;
                            fuelTypes.add(optionTitle);
                            adpater6 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, fuelTypes);
                            adpater6.setDropDownViewResource(R.layout.spinner);
                            fuelTypeSpinner.setAdapter(adpater6);
                            fuelTypeIds.add(optionId);


                        }
                        fuelTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                fuelTypeId = fuelTypeIds.get(position);
                                String name = (String) fuelTypeSpinner.getSelectedItem();
                                SingletonModel.getSingletonModel().fuelTypeS = name;
                                SingletonModel.getSingletonModel().fuelTypeId = fuelTypeId;

                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                        // Engine sizes for the sale flow; adpater7 is rebuilt after each option.
                        if (j == 6) {
                            SingletonModel.getSingletonModel().saleEngineSizeParent = parent_id;
                            engineSizes.add(optionTitle);
                            adpater7 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, engineSizes);
                            adpater7.setDropDownViewResource(R.layout.spinner);
                            enginSizeSpinner.setAdapter(adpater7);
                            engineSizeIds.add(optionId);
                        }
                        enginSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                engineSizeId = engineSizeIds.get(position);
                                String name = (String) enginSizeSpinner.getSelectedItem();
                                SingletonModel.getSingletonModel().egineSizeS = name;
                                SingletonModel.getSingletonModel().engineSizeId = engineSizeId;

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // Seat counts for the sale flow, stored with saleSeatsParent as the parent
                        // field.
                        if (j == 7) {
                            SingletonModel.getSingletonModel().saleSeatsParent = parent_id;
                            seatNumbers.add(optionTitle);
                            adpater8 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, seatNumbers);
                            adpater8.setDropDownViewResource(R.layout.spinner);
                            noSeatSpinner.setAdapter(adpater8);
                            seatsIds.add(optionId);

                        }
                        noSeatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                seatsId = seatsIds.get(position);
                                String name = (String) noSeatSpinner.getSelectedItem();
                                SingletonModel.getSingletonModel().numberOdSeatsS = name;
                                SingletonModel.getSingletonModel().seatsId = seatsId;
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });


                        // Gear boxes for the sale flow; adpater9 ends up wrapping the full list.
                        if (j == 8) {
                            SingletonModel.getSingletonModel().saleGearBoxParent = parent_id;
                            gearBoxes.add(optionTitle);
                            adpater9 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, gearBoxes);
                            adpater9.setDropDownViewResource(R.layout.spinner);
                            gearBoxSpinner.setAdapter(adpater9);
                            gearBoxIds.add(optionId);

                        }
                        gearBoxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                gearBoxId = gearBoxIds.get(position);
                                String name = (String) gearBoxSpinner.getSelectedItem();
                                SingletonModel.getSingletonModel().gearBoxS = name;
                                SingletonModel.getSingletonModel().gearBoxId = gearBoxId;

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }

                    // The same owner listener as in the hire variant, storing the chosen fixed
                    // entry in ownedBy.
                    ownedBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            String Spinowner_name = (String) ownedBySpinner.getSelectedItem();

                            SingletonModel.getSingletonModel().ownedBy = Spinowner_name;

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }

            catch (JSONException e) {
                e.printStackTrace();
            }
            // Dismisses the shared dialog whether parsing succeeded or threw JSONException.
            loading.dismiss();
        }
    }

    /**
     * Loads one sale listing by permalink and copies its fields into the model. Once the category
     * spinners are filled, it selects the listing's options and fills the text fields, so the user
     * edits the existing values.
     */
    private class GetSaleCarsDetail extends AsyncTask<String, String, JSONObject> {
        String gearBox;
        String color;
        String comments;
        String contactNumber;
        String contactPerson;
        String date;
        String emailLink;
        String engine;
        String fuel;
        String image;
        String make;
        String milage;
        String model;
        String owenedBy;
        String pickUpLoca;
        String plateNumber;
        String rentPerWeek;
        String seats;
        String taxiDetail;
        String taxiId;
        String title;
        String url;
        String year;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the dialog that PopulateSaleCars created. If this task ran before any populate
            // task, loading would still be null here.
            loading.show();
            Toast.makeText(getActivity(), "Get Car Asyntask" , Toast.LENGTH_SHORT).show();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            // Posts request=android together with the permalink that fetchData read from the
            // intent.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("request","android"));
            nameValuePairs.add(new BasicNameValuePair("permalink",permaLink));
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING_TAXI_FOR_SALE,"POST",nameValuePairs);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // A missing key or an empty data array throws JSONException. The catch then dismisses
            // the dialog and returns before any spinner or field is touched, but values already
            // stored in the model before the failing key remain.
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                // Only the first element of data is read; any later elements are ignored.
                JSONObject jobject = jsonArray.getJSONObject(0);
                taxiId = jobject.getString("taxi_id");
                SingletonModel.getSingletonModel().taxiIdS = taxiId;

                title = jobject.getString("taxi_title");
                SingletonModel.getSingletonModel().listingTile = title;

                taxiDetail = jobject.getString("taxi_detail");
                SingletonModel.getSingletonModel().listingDetail =taxiDetail;
                // The Publish page was built before this answer came: fill its fields now
                ((EditText) getActivity().findViewById(R.id.listing_title)).setText(title);
                ((EditText) getActivity().findViewById(R.id.listing_details)).setText(taxiDetail);

                comments = jobject.getString("comments");
                SingletonModel.getSingletonModel().carComments = comments;

                rentPerWeek = jobject.getString("price_per_week");
                SingletonModel.getSingletonModel().rentPriceS = rentPerWeek;

                pickUpLoca = jobject.getString("pickup_location");
                SingletonModel.getSingletonModel().pickUpLocaS = pickUpLoca;

                contactPerson = jobject.getString("contact_person");
                SingletonModel.getSingletonModel().contactPersonS = contactPerson;

                contactNumber = jobject.getString("contact_number");
                SingletonModel.getSingletonModel().contactNumberS = contactNumber;

                emailLink = jobject.getString("email_address");
                SingletonModel.getSingletonModel().contactEmailS = emailLink;

                // Kept only for the plate field below; it is not written into the model here.
                plateNumber = jobject.getString("number_plate");

                // The attribute numbering is not the same as the populate tasks' category index.
                // attribute1 is the year and attribute2 the model, attribute4 is engine size and
                // attribute5 mileage, and attribute7 is gear box and attribute8 seats. The values
                // are option titles, not ids.
                JSONObject attributes = jobject.getJSONObject("attributes");
                 make = attributes.getString("attribute0");
                SingletonModel.getSingletonModel().taxiMakeS = make;

                 year = attributes.getString("attribute1");
                SingletonModel.getSingletonModel().registrationS = year;

                 model = attributes.getString("attribute2");
                SingletonModel.getSingletonModel().taxiModelS = model;

                color = attributes.getString("attribute3");
                SingletonModel.getSingletonModel().colorS = color;

                engine = attributes.getString("attribute4");
                SingletonModel.getSingletonModel().egineSizeS = engine;

                milage = attributes.getString("attribute5");
                SingletonModel.getSingletonModel().milageS = milage;

                fuel = attributes.getString("attribute6");
                SingletonModel.getSingletonModel().fuelTypeS = fuel;

                gearBox = attributes.getString("attribute7");
                SingletonModel.getSingletonModel().gearBoxS = gearBox;

                seats = attributes.getString("attribute8");
                SingletonModel.getSingletonModel().numberOdSeatsS = seats;


            } catch (JSONException e) {
                e.printStackTrace();
                loading.dismiss();
                return;
            }
            // Each position is found by matching the title text with getPosition, which returns -1
            // when the text is not in the list, so a stored value must equal an option title
            // exactly. The reply carries only titles; selecting a row lets the listeners installed
            // by the populate task put the matching id into the model.
            taxiMakerSpiner.setSelection(adaptert.getPosition(make));
            taxiModelspinner.setSelection(adpater2.getPosition(model));
            regisYearSpinner.setSelection(adapter3.getPosition(year));
            colorSpinner.setSelection(adpater4.getPosition(color));
            mileageSpinner.setSelection(adpater5.getPosition(milage));
            fuelTypeSpinner.setSelection(adpater6.getPosition(fuel));
            enginSizeSpinner.setSelection(adpater7.getPosition(engine));
            noSeatSpinner.setSelection(adpater8.getPosition(seats));
            gearBoxSpinner.setSelection(adpater9.getPosition(gearBox));
            // Setting text from code does not move focus. These values therefore reach the model
            // only through the assignments above, and plateNumber not at all until the plate
            // field's focus changes.
            palteNumberEdt.setText(plateNumber);
            contactPersonEdt.setText(contactPerson);
            contactNumberEdt.setText(contactNumber);
            weeklyPriceEdt.setText(rentPerWeek);
            emailEdt.setText(emailLink);
            cabLocaEdt.setText(pickUpLoca);
            // Reached only after a successful parse; the failure path has already dismissed the
            // dialog and returned.
            loading.dismiss();
        }
    }
    /**
     * Hire-flow twin of GetSaleCarsDetail, with the same fields and parsing. It posts to the hire
     * detail endpoint and selects options in the adapters built by PopulateHireCars.
     */
    private class GetHireCarsDetail extends AsyncTask<String, String, JSONObject> {
        String gearBox;
        String color;
        String comments;
        String contactNumber;
        String contactPerson;
        String date;
        String emailLink;
        String engine;
        String fuel;
        String image;
        String make;
        String milage;
        String model;
        String owenedBy;
        String pickUpLoca;
        String plateNumber;
        String rentPerWeek;
        String seats;
        String taxiDetail;
        String taxiId;
        String title;
        String url;
        String year;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the dialog that PopulateHireCars assigned when fetchData executed it first.
            loading.show();
            Toast.makeText(getActivity(), "Get Car Asyntask" , Toast.LENGTH_SHORT).show();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("request","android"));
            nameValuePairs.add(new BasicNameValuePair("permalink",permaLink));
            // Posted to the hire detail endpoint with the same two parameters as the sale variant.
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING_TAXI_FOR_HIRE,"POST",nameValuePairs);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                // A missing key or an empty data array throws JSONException; the catch dismisses
                // the dialog and returns before any spinner is touched.
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                JSONObject jobject = jsonArray.getJSONObject(0);
                taxiId = jobject.getString("taxi_id");
                SingletonModel.getSingletonModel().taxiIdS = taxiId;

                title = jobject.getString("taxi_title");
                SingletonModel.getSingletonModel().listingTile = title;

                taxiDetail = jobject.getString("taxi_detail");
                SingletonModel.getSingletonModel().listingDetail =taxiDetail;
                // The Publish page was built before this answer came: fill its fields now
                ((EditText) getActivity().findViewById(R.id.listing_title)).setText(title);
                ((EditText) getActivity().findViewById(R.id.listing_details)).setText(taxiDetail);

                comments = jobject.getString("comments");
                SingletonModel.getSingletonModel().carComments = comments;

                rentPerWeek = jobject.getString("price_per_week");
                SingletonModel.getSingletonModel().rentPriceS = rentPerWeek;

                pickUpLoca = jobject.getString("pickup_location");
                SingletonModel.getSingletonModel().pickUpLocaS = pickUpLoca;

                contactPerson = jobject.getString("contact_person");
                SingletonModel.getSingletonModel().contactPersonS = contactPerson;

                contactNumber = jobject.getString("contact_number");
                SingletonModel.getSingletonModel().contactNumberS = contactNumber;

                emailLink = jobject.getString("email_address");
                SingletonModel.getSingletonModel().contactEmailS = emailLink;

                plateNumber = jobject.getString("number_plate");

                // Same attribute numbering as the sale detail: attribute1 is the year, attribute2
                // the model, attribute4 engine size, attribute5 mileage, attribute7 gear box and
                // attribute8 seats.
                JSONObject attributes = jobject.getJSONObject("attributes");
                make = attributes.getString("attribute0");
                SingletonModel.getSingletonModel().taxiMakeS = make;

                year = attributes.getString("attribute1");
                SingletonModel.getSingletonModel().registrationS = year;

                 model = attributes.getString("attribute2");
                SingletonModel.getSingletonModel().taxiModelS = model;

                 color = attributes.getString("attribute3");
                SingletonModel.getSingletonModel().colorS = color;

                 engine = attributes.getString("attribute4");
                SingletonModel.getSingletonModel().egineSizeS = engine;

                 milage = attributes.getString("attribute5");
                SingletonModel.getSingletonModel().milageS = milage;

                 fuel = attributes.getString("attribute6");
                SingletonModel.getSingletonModel().fuelTypeS = fuel;

                 gearBox = attributes.getString("attribute7");
                SingletonModel.getSingletonModel().gearBoxS = gearBox;

                seats = attributes.getString("attribute8");
                SingletonModel.getSingletonModel().numberOdSeatsS = seats;


            } catch (JSONException e) {
                e.printStackTrace();
                loading.dismiss();
                return;
            }
            // As in the sale detail, each selection matches the attribute title exactly against
            // the populate task's list. The spinner listeners then record the corresponding id in
            // the model.
            taxiMakerSpiner.setSelection(adaptert.getPosition(make));
            taxiModelspinner.setSelection(adpater2.getPosition(model));
            regisYearSpinner.setSelection(adapter3.getPosition(year));
            colorSpinner.setSelection(adpater4.getPosition(color));
            mileageSpinner.setSelection(adpater5.getPosition(milage));
            fuelTypeSpinner.setSelection(adpater6.getPosition(fuel));
            enginSizeSpinner.setSelection(adpater7.getPosition(engine));
            noSeatSpinner.setSelection(adpater8.getPosition(seats));
            gearBoxSpinner.setSelection(adpater9.getPosition(gearBox));
            // The text fields receive the listing's values directly. The model already holds all
            // of them except the plate number, which only a later focus change copies over.
            palteNumberEdt.setText(plateNumber);
            contactPersonEdt.setText(contactPerson);
            contactNumberEdt.setText(contactNumber);
            weeklyPriceEdt.setText(rentPerWeek);
            emailEdt.setText(emailLink);
            cabLocaEdt.setText(pickUpLoca);
        }
    }




}
