package nsol.bir.biralsabia.cab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** New and edited taxi listings through the Car Details and Publish pages. */
public class TaxiCreateEditTest extends AppTest {

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(AppCompatActivity host, Class<T> kind) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** Types into a field the way a user does: the field gets the focus, then loses it. */
    static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
    }

    private static Create_Taxi_For_Hire_Fragment_Publish carDetails(String menuItem) {
        logIn();
        MainActivity home = home();
        choose(home, menuItem);
        Create_Taxi_For_Hire_Fragment_Activity host = follow(home, Create_Taxi_For_Hire_Fragment_Activity.class);
        Create_Taxi_For_Hire_Fragment_Car_Details car = page(host, Create_Taxi_For_Hire_Fragment_Car_Details.class);
        waitFor(() -> car.taxiMakerSpiner.getCount() == 3 && car.gearBoxSpinner.getCount() == 2);
        car.taxiMakerSpiner.setSelection(1);
        car.fuelTypeSpinner.setSelection(1);
        car.enginSizeSpinner.setSelection(2);
        car.gearBoxSpinner.setSelection(1);
        settle();
        type(car.palteNumberEdt, "CD12 CAB");
        type(car.contactPersonEdt, "Jo");
        type(car.contactNumberEdt, "0400");
        type(car.emailEdt, "jo@example.com");
        type(car.weeklyPriceEdt, "275");
        type(car.cabLocaEdt, "Airport");
        Create_Taxi_For_Hire_Fragment_Publish publish = page(host, Create_Taxi_For_Hire_Fragment_Publish.class);
        publish.listingtitle.setText("Jo's Galaxy");
        publish.listingdetails.setText("Seven days a week");
        return publish;
    }

    @Test
    public void createATaxiForHireThatTheFilterFinds() {
        Create_Taxi_For_Hire_Fragment_Publish publish = carDetails("Create Taxi for Hire");
        publish.ch_hire.setChecked(true);
        click(publish.subitbtn);
        waitFor(() -> row("taxis", "taxi_title", "Jo's Galaxy") != null);
        Map<String, String> taxi = row("taxis", "taxi_title", "Jo's Galaxy");
        assertEquals(Arrays.asList("hire", "1", "Ford", "Diesel", "2.0L", "Automatic", "CD12 CAB", "275", "Jo", "Airport"),
                Arrays.asList(taxi.get("kind"), taxi.get("user_id"), taxi.get("make"), taxi.get("fuel"),
                        taxi.get("engine_size"), taxi.get("grbox"), taxi.get("number_plate"), taxi.get("price"),
                        taxi.get("contact_person"), taxi.get("pickup_location")));
        assertEquals("Under 50000", taxi.get("milage"));

        MainActivity home = home();
        choose(home, "Taxi for Hire");
        List_Taxi_For_Hire hire = follow(home, List_Taxi_For_Hire.class);
        TaxiTest.waitForRows(hire.view, 4);
        waitFor(() -> hire.regionSpinner.getCount() == 5);
        hire.makeSpinner.setSelection(2);
        hire.regionSpinner.setSelection(4);
        click(hire.search);
        TaxiTest.waitForRows(hire.view, 1);
        assertTrue(shows(hire, "Jo's Galaxy"));
    }

    @Test
    public void createATaxiForSale() {
        Create_Taxi_For_Hire_Fragment_Publish publish = carDetails("Create Taxi for Sale");
        publish.ch_hire.setChecked(true);
        submitOffline(publish.subitbtn);
        assertFalse(publish.getActivity().isFinishing());
        reconnect();
        click(publish.subitbtn);
        waitFor(() -> row("taxis", "taxi_title", "Jo's Galaxy") != null);
        assertEquals("sale", row("taxis", "taxi_title", "Jo's Galaxy").get("kind"));
        assertEquals("275", row("taxis", "taxi_title", "Jo's Galaxy").get("price"));
    }

    @Test
    public void anUntickedBoxOrAnEmptyContactSendsNothing() {
        Create_Taxi_For_Hire_Fragment_Publish publish = carDetails("Create Taxi for Hire");
        click(publish.subitbtn);
        assertEquals("Please Check The Box", ShadowToast.getTextOfLatestToast());
        publish.ch_hire.setChecked(true);
        SingletonModel.getSingletonModel().contactPersonS = null;
        click(publish.subitbtn);
        settle();
        assertNull(row("taxis", "taxi_title", "Jo's Galaxy"));
        assertEquals(6, services.rows("taxis").size());
    }

    /** Opens the user's taxi from its list and detail screen in the edit pages. */
    private static Create_Taxi_For_Hire_Fragment_Car_Details edit(String menuItem, Class<? extends Activity> list,
                                                                  Class<? extends Create_Taxi_For_Hire_Fragment_Activity> editor) {
        logIn();
        MainActivity home = home();
        choose(home, menuItem);
        Activity taxis = follow(home, list);
        ListView rows = taxis.findViewById(list == List_Taxi_For_Hire.class ? R.id.listViewSkip : R.id.listViewSkipSale);
        TaxiTest.waitForRows(rows, 1);
        Detail_Taxi_For_Hire_Sale detail = TaxiTest.open(taxis, rows, 0);
        waitFor(() -> detail.head.getText().length() > 0);
        click(detail.findViewById(R.id.fabCreate));
        Create_Taxi_For_Hire_Fragment_Activity host = follow(detail, editor);
        return page(host, Create_Taxi_For_Hire_Fragment_Car_Details.class);
    }

    @Test
    public void editATaxiForHire() {
        Create_Taxi_For_Hire_Fragment_Car_Details car = edit("My Taxis for Hire", List_Taxi_For_Hire.class,
                EditTaxiForHireActivity.class);
        waitFor(() -> "1.8L".equals(car.enginSizeSpinner.getSelectedItem()));
        assertEquals("Automatic", car.gearBoxSpinner.getSelectedItem());
        assertEquals("Toyota", car.taxiMakerSpiner.getSelectedItem());
        assertEquals("Central rank", car.cabLocaEdt.getText().toString());
        assertEquals("AB01 CAB", car.palteNumberEdt.getText().toString());
        Create_Taxi_For_Hire_Fragment_Publish publish = page((AppCompatActivity) car.getActivity(),
                Create_Taxi_For_Hire_Fragment_Publish.class);
        assertEquals("Toyota Prius for hire", publish.listingtitle.getText().toString());
        assertEquals("Clean hybrid, ready to work", publish.listingdetails.getText().toString());
        assertEquals(View.VISIBLE, publish.updateHireBt.getVisibility());
        publish.listingtitle.setText("Prius for rent");
        click(publish.updateHireBt);
        waitFor(() -> "Prius for rent".equals(row("taxis", "taxi_id", "1").get("taxi_title")));
        assertEquals("250", row("taxis", "taxi_id", "1").get("price"));
        assertEquals("1.8L", row("taxis", "taxi_id", "1").get("engine_size"));
    }

    @Test
    public void editATaxiForSale() {
        Create_Taxi_For_Hire_Fragment_Car_Details car = edit("My Taxis for Sale", List_Taxi_For_Sale.class,
                EditTaxiForSaleActivity.class);
        waitFor(() -> "1.8L".equals(car.enginSizeSpinner.getSelectedItem()));
        assertEquals("Automatic", car.gearBoxSpinner.getSelectedItem());
        assertEquals("Over 100000", car.mileageSpinner.getSelectedItem());
        assertEquals("AB04 CAB", car.palteNumberEdt.getText().toString());
        Create_Taxi_For_Hire_Fragment_Publish publish = page((AppCompatActivity) car.getActivity(),
                Create_Taxi_For_Hire_Fragment_Publish.class);
        assertEquals("Toyota Prius licensed cab", publish.listingtitle.getText().toString());
        assertEquals("Plate transfers with the car", publish.listingdetails.getText().toString());
        publish.listingdetails.setText("New tyres");
        click(publish.updateSaleBt);
        waitFor(() -> "New tyres".equals(row("taxis", "taxi_id", "4").get("taxi_detail")));
        assertEquals("sale", row("taxis", "taxi_id", "4").get("kind"));
    }
}
