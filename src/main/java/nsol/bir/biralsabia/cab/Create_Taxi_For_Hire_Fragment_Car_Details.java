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
    boolean isViewVisible = false;
    public static String Base_Url = "http://taxi-classifieds.example/webservices/";
    private static final String URL_STRING_HIRE = Base_Url + "detail_car.php?";
    private static final String URL_STRING_SALE = Base_Url + "detail_car_sale_new.php?";
    private static final String URL_STRING_TAXI_FOR_SALE = Base_Url + "classified_full_taxi_sale_detail.php?";
    private static final String URL_STRING_TAXI_FOR_HIRE = Base_Url + "classified_full_taxi_hire_detail.php?";
    JsonParser jsonParser = new JsonParser();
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

    EditText palteNumberEdt, contactPersonEdt, contactNumberEdt, weeklyPriceEdt,emailEdt,cabLocaEdt;

    String s,s1,s2,s3,s4,s5,s6,s7,s8,s9;
    String registeryear;
    private boolean flag = true;
    ArrayAdapter adapter3;
    ArrayAdapter adaptert,adpater2,adpater4,adpater5,adpater6,adpater7,adpater8,adpater9;
    ProgressDialog loading;
    final List<String> spsid = new ArrayList<String>();
    final List<String> sps2id = new ArrayList<String>();
    final List<String> sps3id = new ArrayList<String>();
    final List<String> sps4id = new ArrayList<String>();
    final List<String> sps5id = new ArrayList<String>();
    final List<String> sps6id = new ArrayList<String>();
    final List<String> sps7id = new ArrayList<String>();
    final List<String> sps8id = new ArrayList<String>();
    final List<String> sps9id = new ArrayList<String>();

    String permaLink,parentActivityName;
    String veehiclenumber,veehiclemail,vehiclelocation;
    String vehiclecolor,vehiclemillege;

    List<String> sps;
    List<String> sps2;
    List<String> sps3;
    List<String> sps4;
    List<String> sps5;
    List<String> sps6;
    List<String> sps7;
    List<String> sps8;
    List<String> sps9;
    List<String> sps10;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public String getMyActivityName() {
        String myActivityName = getContext().getClass().getSimpleName();
        return myActivityName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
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
        contactPersonEdt = (EditText) rootView.findViewById(R.id.regyear);
        contactNumberEdt = (EditText) rootView.findViewById(R.id.connum);
        emailEdt = (EditText) rootView.findViewById(R.id.email);
        weeklyPriceEdt = (EditText) rootView.findViewById(R.id.week_price);
        cabLocaEdt = (EditText) rootView.findViewById(R.id.cabloc);


        palteNumberEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = String.valueOf(palteNumberEdt.getText());
                if (palteNumberEdt.getText().length() != 0) {
                    SingletonModel.getSingletonModel().platenum = s;

                }
            }
        });
        contactPersonEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = String.valueOf(contactPersonEdt.getText());
                if (contactPersonEdt.getText().length() != 0) {
                    SingletonModel.getSingletonModel().contactPersonS = s;

                }
            }
        });
        contactNumberEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = String.valueOf(contactNumberEdt.getText());
                if (contactNumberEdt.getText().length() != 0) {
                    SingletonModel.getSingletonModel().contactNumberS = s;
                }
            }
        });
        emailEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = String.valueOf(emailEdt.getText());
                if (emailEdt.getText().length() != 0) {
                    SingletonModel.getSingletonModel().contactEmailS = s;
                }
            }
        });
        cabLocaEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = String.valueOf(cabLocaEdt.getText());
                if (cabLocaEdt.getText().length() != 0) {
                    SingletonModel.getSingletonModel().pickUpLocaS = s;
                }
            }
        });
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
        sps = new ArrayList<String>();
        sps2 =  new ArrayList<String>();
        ArrayAdapter adapter2 = new ArrayAdapter<String>(getActivity(),R.layout.spinner, sps2);
        adapter2.setDropDownViewResource(R.layout.spinner);
        taxiModelspinner.setAdapter(adapter2);
        sps3 =  new ArrayList<String>();
        ArrayAdapter adapter3 = new ArrayAdapter<String>(getActivity(),R.layout.spinner, sps3);
        adapter3.setDropDownViewResource(R.layout.spinner);
        regisYearSpinner.setAdapter(adapter3);
        sps4 =  new ArrayList<String>();
        ArrayAdapter adapter4 = new ArrayAdapter<String>(getActivity(),R.layout.spinner, sps4);
        adapter4.setDropDownViewResource(R.layout.spinner);
        colorSpinner.setAdapter(adapter4);
        sps5 =  new ArrayList<String>();
        ArrayAdapter adapter5 = new ArrayAdapter<String>(getActivity(),R.layout.spinner, sps5);
        adapter5.setDropDownViewResource(R.layout.spinner);
        mileageSpinner.setAdapter(adapter5);
        sps6 =  new ArrayList<String>();
        ArrayAdapter adapter6 = new ArrayAdapter<String>(getActivity(),R.layout.spinner, sps6);
        adapter6.setDropDownViewResource(R.layout.spinner);
        fuelTypeSpinner.setAdapter(adapter6);
        sps7 =  new ArrayList<String>();
        ArrayAdapter adapter7 = new ArrayAdapter<String>(getActivity(),R.layout.spinner, sps7);
        adapter7.setDropDownViewResource(R.layout.spinner);
        enginSizeSpinner.setAdapter(adapter7);
        sps8 =  new ArrayList<String>();
        new ArrayAdapter<String>(getActivity(),R.layout.spinner, sps7);
        adapter7.setDropDownViewResource(R.layout.spinner);
        sps9 =  new ArrayList<String>();
        ArrayAdapter adpter9 = new ArrayAdapter<String>(getActivity(),R.layout.spinner, sps7);
        adpter9.setDropDownViewResource(R.layout.spinner);
        enginSizeSpinner.setAdapter(adpter9);
        sps10 =  new ArrayList<String>();
        sps10.add("Private");
        sps10.add("Trader");
        ArrayAdapter adpter10 = new ArrayAdapter<String>(getActivity(),R.layout.spinner, sps10);
        adapter7.setDropDownViewResource(R.layout.spinner);
        ownedBySpinner.setAdapter(adpter10);

        parentActivityName = getMyActivityName();
        if (flag) {
            // execute async tasks
            fetchData();
            flag = false;
        }


        return rootView;
    }

    private void fetchData() {
        if (parentActivityName.equals("EditTaxiForSaleActivity")) {
            permaLink = getActivity().getIntent().getStringExtra("permaLink");
            new PopulateSaleCars().execute();
            new GetSaleCarsDetail().execute();
        } else if (parentActivityName.equals("EditTaxiForHireActivity")) {
            permaLink = getActivity().getIntent().getStringExtra("permaLink");
            new PopulateHireCars().execute();
            new GetHireCarsDetail().execute();
        } else if (parentActivityName.equals("Create_Taxi_For_Hire_Fragment_Activity")) {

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
    private class PopulateHireCars extends AsyncTask<String,String,JSONObject > {


        @Override
        protected void onPreExecute() {
            loading = ProgressDialog.show(Create_Taxi_For_Hire_Fragment_Car_Details.this.getActivity(), "Loading...", null, true, true);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String stringAndroid = "android";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("request",stringAndroid));
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING_HIRE, "POST", nameValuePairs);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                // Each entry of "data" fills the spinner chosen by its index
                JSONArray jarray = jsonObject.getJSONArray("data");
                int numberOf = jarray.length();
                for (int j = 0; j < numberOf; j++) {
                    JSONObject jobject = jarray.getJSONObject(j);
                    jobject.getString("title");
                    String parent_id = jobject.getString("parent_id");
                    jobject.getString("sub");
                    JSONArray je = jobject.getJSONArray("sub");
                    Log.e("s", String.valueOf(je));
                    int numberOfItemsInResp = je.length();
                    for (int x = 0; x <= numberOfItemsInResp - 1; x++) {
                        JSONObject jo = je.getJSONObject(x);
                        String proda = jo.getString("title");
                        String piid = jo.getString("id");
                        if (j == 0) {
                            String parentid = parent_id;
                            SingletonModel.getSingletonModel().hireMakeTaxiParent = parentid;
                            sps.add(proda);
                            adaptert = new ArrayAdapter<String>(getActivity(), R.layout.spinner, sps);
                            adaptert.setDropDownViewResource(R.layout.spinner);
                            taxiMakerSpiner.setAdapter(adaptert);
                            spsid.add(piid);
                        }
                        taxiMakerSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    int selectedPosition = taxiMakerSpiner.getSelectedItemPosition();
                                    s = spsid.get(selectedPosition);
                                    String name = (String) taxiMakerSpiner.getSelectedItem();
                                    SingletonModel.getSingletonModel().taxiMakeS = name;
                                    SingletonModel.getSingletonModel().textData15 = s;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });




                        if (j == 1) {

                            String parenttwo = parent_id;
                            try {
                                SingletonModel.getSingletonModel().hireModelTaxiParent = parenttwo;
                                sps2.add(proda);
                                sps2id.add(piid);
                                adpater2 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, sps2);
                                adpater2.setDropDownViewResource(R.layout.spinner);
                                taxiModelspinner.setAdapter(adpater2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                            taxiModelspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    s2 = sps2id.get(position);
                                    String name = (String) taxiModelspinner.getSelectedItem();
                                    SingletonModel.getSingletonModel().taxiModelS = name;
                                    SingletonModel.getSingletonModel().textData17 = s2;

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        if (j == 2) {


                            String third = parent_id;
                            SingletonModel.getSingletonModel().hireRegisTaxiParent = third;
                            sps3.add(proda);
                            adapter3 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, sps3);
                            adapter3.setDropDownViewResource(R.layout.spinner);
                            regisYearSpinner.setAdapter(adapter3);
                            sps3id.add(piid);


                        }
                            regisYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    try {
                                        int selectedPosition = regisYearSpinner.getSelectedItemPosition();
                                        s3 = sps3id.get(selectedPosition);
                                        String name = (String) regisYearSpinner.getSelectedItem();
                                        SingletonModel.getSingletonModel().registrationS = name;
                                        SingletonModel.getSingletonModel().textData18 = s3;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                        if (j == 3) {

                            String fourth = parent_id;
                            SingletonModel.getSingletonModel().hireColorTaxiParent = fourth;
                            sps4.add(proda);
                            adpater4 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, sps4);
                            adpater4.setDropDownViewResource(R.layout.spinner);
                            colorSpinner.setAdapter(adpater4);
                            sps4id.add(piid);

                        }
                            colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    s4 = sps4id.get(position);
                                    String name = (String) colorSpinner.getSelectedItem();
                                    SingletonModel.getSingletonModel().colorS = name;
                                    SingletonModel.getSingletonModel().textData19 = s4;
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        if (j == 4) {
                            String fifth = parent_id;
                            SingletonModel.getSingletonModel().hireGearBoxParent = fifth;
                            sps5.add(proda);
                            adpater5 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, sps5);
                            adpater5.setDropDownViewResource(R.layout.spinner);
                            mileageSpinner.setAdapter(adpater5);
                            sps5id.add(piid);

                        }
                            mileageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    s5 = sps5id.get(position);
                                    String name = (String) mileageSpinner.getSelectedItem();
                                    SingletonModel.getSingletonModel().milageS = name;
                                    SingletonModel.getSingletonModel().textData20 = s5;

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        if (j == 5) {
                            String sixth = parent_id;
                            SingletonModel.getSingletonModel().hireFuelTypeParent = sixth;
                            sps6.add(proda);
                            adpater6 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, sps6);
                            adpater6.setDropDownViewResource(R.layout.spinner);
                            fuelTypeSpinner.setAdapter(adpater6);
                            sps6id.add(piid);


                        }
                            fuelTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    s6 = sps6id.get(position);
                                    String name = (String) fuelTypeSpinner.getSelectedItem();
                                    SingletonModel.getSingletonModel().fuelTypeS = name;
                                    SingletonModel.getSingletonModel().textData21 = s6;

                                }
                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        if (j == 6) {
                            String seventh = parent_id;
                            SingletonModel.getSingletonModel().hireEngineSizeParent = seventh;
                            sps7.add(proda);
                            adpater7 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, sps7);
                            adpater7.setDropDownViewResource(R.layout.spinner);
                            enginSizeSpinner.setAdapter(adpater7);
                            sps7id.add(piid);
                        }
                            enginSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    s7 = sps7id.get(position);
                                    String name = (String) enginSizeSpinner.getSelectedItem();
                                    SingletonModel.getSingletonModel().egineSizeS = (String) enginSizeSpinner.getSelectedItem();
                                    SingletonModel.getSingletonModel().textData22 = s7;

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        if (j == 7) {
                            String eight = parent_id;
                            SingletonModel.getSingletonModel().hireSeatsParent = eight;
                            sps8.add(proda);
                            adpater8 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, sps8);
                            adpater8.setDropDownViewResource(R.layout.spinner);
                            noSeatSpinner.setAdapter(adpater8);
                            sps8id.add(piid);

                        }
                            noSeatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    s8 = sps8id.get(position);
                                    String name = (String) noSeatSpinner.getSelectedItem();
                                    SingletonModel.getSingletonModel().numberOdSeatsS = name;
                                    SingletonModel.getSingletonModel().textData23 = s8;
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });


                        if (j == 8) {
                            String ninth = parent_id;
                            SingletonModel.getSingletonModel().hireMilageParent = ninth;
                            sps9.add(proda);
                            adpater9 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, sps9);
                            adpater9.setDropDownViewResource(R.layout.spinner);
                            gearBoxSpinner.setAdapter(adpater9);
                            sps9id.add(piid);

                        }
                            gearBoxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    s9 = sps9id.get(position);
                                    String  name = (String) gearBoxSpinner.getSelectedItem();
                                    SingletonModel.getSingletonModel().gearBoxS = (String) gearBoxSpinner.getSelectedItem();
                                    SingletonModel.getSingletonModel().textData24 = s9;

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                    }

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
            loading.dismiss();
        }
    }



    private class PopulateSaleCars extends AsyncTask<String,String,JSONObject > {


        @Override
        protected void onPreExecute() {
            loading = ProgressDialog.show(Create_Taxi_For_Hire_Fragment_Car_Details.this.getActivity(), "Loading...", null, true, true);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String stringAndroid = "android";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("request",stringAndroid));
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING_SALE, "POST", nameValuePairs);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                // Each entry of "data" fills the spinner chosen by its index
                JSONArray jarray = jsonObject.getJSONArray("data");
                int numberOf = jarray.length();
                for (int j = 0; j < numberOf; j++) {
                    JSONObject jobject = jarray.getJSONObject(j);
                    jobject.getString("title");
                    String parent_id = jobject.getString("parent_id");
                    jobject.getString("sub");
                    JSONArray je = jobject.getJSONArray("sub");
                    Log.e("s", String.valueOf(je));
                    int numberOfItemsInResp = je.length();
                    for (int x = 0; x <= numberOfItemsInResp - 1; x++) {
                        JSONObject jo = je.getJSONObject(x);
                        String proda = jo.getString("title");
                        String piid = jo.getString("id");
                        if (j == 0) {
                            String parentid = parent_id;
                            SingletonModel.getSingletonModel().saleMakeTaxiParent = parentid;
                            sps.add(proda);
                            adaptert = new ArrayAdapter<String>(getActivity(), R.layout.spinner, sps);
                            adaptert.setDropDownViewResource(R.layout.spinner);
                            taxiMakerSpiner.setAdapter(adaptert);
                            spsid.add(piid);
                        }
                        taxiMakerSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    int selectedPosition = taxiMakerSpiner.getSelectedItemPosition();
                                    s = spsid.get(selectedPosition);
                                    String name = (String) taxiMakerSpiner.getSelectedItem();
                                    SingletonModel.getSingletonModel().taxiMakeS = name;
                                    SingletonModel.getSingletonModel().textData15 = s;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });




                        if (j == 1) {

                            String parenttwo = parent_id;
                            try {
                                SingletonModel.getSingletonModel().saleModelTaxiParent = parenttwo;
                                sps2.add(proda);
                                sps2id.add(piid);
                                adpater2 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, sps2);
                                adpater2.setDropDownViewResource(R.layout.spinner);
                                taxiModelspinner.setAdapter(adpater2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                        taxiModelspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                s2 = sps2id.get(position);
                                String name = (String) taxiModelspinner.getSelectedItem();
                                SingletonModel.getSingletonModel().taxiModelS = name;
                                SingletonModel.getSingletonModel().textData17 = s2;

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        if (j == 2) {


                            String third = parent_id;
                            SingletonModel.getSingletonModel().saleRegisTaxiParent = third;
                            sps3.add(proda);
                            adapter3 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, sps3);
                            adapter3.setDropDownViewResource(R.layout.spinner);
                            regisYearSpinner.setAdapter(adapter3);
                            sps3id.add(piid);


                        }
                        regisYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    int selectedPosition = regisYearSpinner.getSelectedItemPosition();
                                    s3 = sps3id.get(selectedPosition);
                                    String name = (String) regisYearSpinner.getSelectedItem();
                                    SingletonModel.getSingletonModel().registrationS = name;
                                    SingletonModel.getSingletonModel().textData18 = s3;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        if (j == 3) {

                            String fourth = parent_id;
                            SingletonModel.getSingletonModel().saleColorTaxiParent = fourth;
                            sps4.add(proda);
                            adpater4 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, sps4);
                            adpater4.setDropDownViewResource(R.layout.spinner);
                            colorSpinner.setAdapter(adpater4);
                            sps4id.add(piid);

                        }
                        colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                s4 = sps4id.get(position);
                                String name = (String) colorSpinner.getSelectedItem();
                                SingletonModel.getSingletonModel().colorS = name;
                                SingletonModel.getSingletonModel().textData19 = s4;
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        if (j == 4) {
                            String fifth = parent_id;
                            SingletonModel.getSingletonModel().saleGearBoxParent = fifth;
                            sps5.add(proda);
                            adpater5 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, sps5);
                            adpater5.setDropDownViewResource(R.layout.spinner);
                            mileageSpinner.setAdapter(adpater5);
                            sps5id.add(piid);

                        }
                        mileageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                s5 = sps5id.get(position);
                                String name = (String) mileageSpinner.getSelectedItem();
                                SingletonModel.getSingletonModel().milageS = name;
                                SingletonModel.getSingletonModel().textData20 = s5;

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        if (j == 5) {
                            String sixth = parent_id;
                            SingletonModel.getSingletonModel().saleFuelTypeParent = sixth;
                            sps6.add(proda);
                            adpater6 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, sps6);
                            adpater6.setDropDownViewResource(R.layout.spinner);
                            fuelTypeSpinner.setAdapter(adpater6);
                            sps6id.add(piid);


                        }
                        fuelTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                s6 = sps6id.get(position);
                                String name = (String) fuelTypeSpinner.getSelectedItem();
                                SingletonModel.getSingletonModel().fuelTypeS = name;
                                SingletonModel.getSingletonModel().textData21 = s6;

                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                        if (j == 6) {
                            String seventh = parent_id;
                            SingletonModel.getSingletonModel().saleEngineSizeParent = seventh;
                            sps7.add(proda);
                            adpater7 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, sps7);
                            adpater7.setDropDownViewResource(R.layout.spinner);
                            enginSizeSpinner.setAdapter(adpater7);
                            sps7id.add(piid);
                        }
                        enginSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                s7 = sps7id.get(position);
                                String name = (String) enginSizeSpinner.getSelectedItem();
                                SingletonModel.getSingletonModel().egineSizeS = (String) enginSizeSpinner.getSelectedItem();
                                SingletonModel.getSingletonModel().textData22 = s7;

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        if (j == 7) {
                            String eight = parent_id;
                            SingletonModel.getSingletonModel().saleSeatsParent = eight;
                            sps8.add(proda);
                            adpater8 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, sps8);
                            adpater8.setDropDownViewResource(R.layout.spinner);
                            noSeatSpinner.setAdapter(adpater8);
                            sps8id.add(piid);

                        }
                        noSeatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                s8 = sps8id.get(position);
                                String name = (String) noSeatSpinner.getSelectedItem();
                                SingletonModel.getSingletonModel().numberOdSeatsS = name;
                                SingletonModel.getSingletonModel().textData23 = s8;
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });


                        if (j == 8) {
                            String ninth = parent_id;
                            SingletonModel.getSingletonModel().saleMilageParent = ninth;
                            sps9.add(proda);
                            adpater9 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, sps9);
                            adpater9.setDropDownViewResource(R.layout.spinner);
                            gearBoxSpinner.setAdapter(adpater9);
                            sps9id.add(piid);

                        }
                        gearBoxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                s9 = sps9id.get(position);
                                String  name = (String) gearBoxSpinner.getSelectedItem();
                                SingletonModel.getSingletonModel().gearBoxS = (String) gearBoxSpinner.getSelectedItem();
                                SingletonModel.getSingletonModel().textData24 = s9;

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }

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
            loading.dismiss();
        }
    }

    private class GetSaleCarsDetail extends AsyncTask<String, String, JSONObject> {
        String cc;
        String color;
        String commets;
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
            loading.show();
            Toast.makeText(getActivity(), "Get Car Asyntask" , Toast.LENGTH_SHORT).show();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("request","android"));
            nameValuePairs.add(new BasicNameValuePair("permalink",permaLink));
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING_TAXI_FOR_SALE,"POST",nameValuePairs);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {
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

                commets = jobject.getString("comments");
                SingletonModel.getSingletonModel().carComments = commets;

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

                JSONObject jobje = jobject.getJSONObject("attributes");
                 make = jobje.getString("attribute0");
                SingletonModel.getSingletonModel().taxiMakeS = make;

                 year = jobje.getString("attribute1");
                SingletonModel.getSingletonModel().registrationS = year;

                 model = jobje.getString("attribute2");
                SingletonModel.getSingletonModel().taxiModelS = model;

                color = jobje.getString("attribute3");
                SingletonModel.getSingletonModel().colorS = color;

                engine = jobje.getString("attribute4");
                SingletonModel.getSingletonModel().egineSizeS = engine;

                milage = jobje.getString("attribute5");
                SingletonModel.getSingletonModel().milageS = milage;

                fuel = jobje.getString("attribute6");
                SingletonModel.getSingletonModel().fuelTypeS = fuel;

                cc = jobje.getString("attribute7");
                SingletonModel.getSingletonModel().gearBoxS = cc;

                seats = jobje.getString("attribute8");
                SingletonModel.getSingletonModel().numberOdSeatsS = seats;


            } catch (JSONException e) {
                e.printStackTrace();
                loading.dismiss();
                return;
            }
            taxiMakerSpiner.setSelection(adaptert.getPosition(make));
            taxiModelspinner.setSelection(adpater2.getPosition(model));
            regisYearSpinner.setSelection(adapter3.getPosition(year));
            colorSpinner.setSelection(adpater4.getPosition(color));
            mileageSpinner.setSelection(adpater5.getPosition(milage));
            fuelTypeSpinner.setSelection(adpater6.getPosition(fuel));
            enginSizeSpinner.setSelection(adpater7.getPosition(engine));
            noSeatSpinner.setSelection(adpater8.getPosition(seats));
            gearBoxSpinner.setSelection(adpater9.getPosition(cc));
            palteNumberEdt.setText(plateNumber);
            contactPersonEdt.setText(contactPerson);
            contactNumberEdt.setText(contactNumber);
            weeklyPriceEdt.setText(rentPerWeek);
            emailEdt.setText(emailLink);
            cabLocaEdt.setText(pickUpLoca);
            loading.dismiss();
        }
    }
    private class GetHireCarsDetail extends AsyncTask<String, String, JSONObject> {
        String cc;
        String color;
        String commets;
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
            loading.show();
            Toast.makeText(getActivity(), "Get Car Asyntask" , Toast.LENGTH_SHORT).show();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("request","android"));
            nameValuePairs.add(new BasicNameValuePair("permalink",permaLink));
            JSONObject jsonObject = jsonParser.makeHttpRequest(URL_STRING_TAXI_FOR_HIRE,"POST",nameValuePairs);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {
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

                commets = jobject.getString("comments");
                SingletonModel.getSingletonModel().carComments = commets;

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

                JSONObject jobje = jobject.getJSONObject("attributes");
                make = jobje.getString("attribute0");
                SingletonModel.getSingletonModel().taxiMakeS = make;

                year = jobje.getString("attribute1");
                SingletonModel.getSingletonModel().registrationS = year;

                 model = jobje.getString("attribute2");
                SingletonModel.getSingletonModel().taxiModelS = model;

                 color = jobje.getString("attribute3");
                SingletonModel.getSingletonModel().colorS = color;

                 engine = jobje.getString("attribute4");
                SingletonModel.getSingletonModel().egineSizeS = engine;

                 milage = jobje.getString("attribute5");
                SingletonModel.getSingletonModel().milageS = milage;

                 fuel = jobje.getString("attribute6");
                SingletonModel.getSingletonModel().fuelTypeS = fuel;

                 cc = jobje.getString("attribute7");
                SingletonModel.getSingletonModel().gearBoxS = cc;

                seats = jobje.getString("attribute8");
                SingletonModel.getSingletonModel().numberOdSeatsS = seats;


            } catch (JSONException e) {
                e.printStackTrace();
                loading.dismiss();
                return;
            }
            taxiMakerSpiner.setSelection(adaptert.getPosition(make));
            taxiModelspinner.setSelection(adpater2.getPosition(model));
            regisYearSpinner.setSelection(adapter3.getPosition(year));
            colorSpinner.setSelection(adpater4.getPosition(color));
            mileageSpinner.setSelection(adpater5.getPosition(milage));
            fuelTypeSpinner.setSelection(adpater6.getPosition(fuel));
            enginSizeSpinner.setSelection(adpater7.getPosition(engine));
            noSeatSpinner.setSelection(adpater8.getPosition(seats));
            gearBoxSpinner.setSelection(adpater9.getPosition(cc));
            palteNumberEdt.setText(plateNumber);
            contactPersonEdt.setText(contactPerson);
            contactNumberEdt.setText(contactNumber);
            weeklyPriceEdt.setText(rentPerWeek);
            emailEdt.setText(emailLink);
            cabLocaEdt.setText(pickUpLoca);
        }
    }




}
