package nsol.bir.biralsabia.cab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;

/** Taxis for hire and for sale: the lists, the filter search and a taxi's detail. */
public class TaxiTest extends AppTest {

    static void waitForRows(ListView list, int count) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    static Detail_Taxi_For_Hire_Sale open(Activity list, ListView rows, int position) {
        waitFor(() -> rows.getChildAt(position) != null);
        rows.performItemClick(rows.getChildAt(position), position, position);
        return follow(list, Detail_Taxi_For_Hire_Sale.class);
    }

    @Test
    public void taxisForHireListFilterAndDetail() {
        MainActivity home = home();
        choose(home, "Taxi for Hire");
        List_Taxi_For_Hire hire = follow(home, List_Taxi_For_Hire.class);
        waitForRows(hire.view, 3);
        waitFor(() -> hire.makeSpinner.getCount() == 4 && hire.regionSpinner.getCount() == 5);
        hire.makeSpinner.setSelection(2);
        hire.regionSpinner.setSelection(2);
        click(hire.search);
        waitForRows(hire.view, 1);
        assertTrue(shows(hire, "Ford Galaxy six seater"));
        Detail_Taxi_For_Hire_Sale detail = open(hire, hire.view, 0);
        waitFor(() -> detail.head.getText().toString().equals("Ford Galaxy six seater"));
        assertTrue(shows(detail, "Big car for airport work") && shows(detail, "$ 220"));
    }

    @Test
    public void taxisForSaleListFilterAndDetail() {
        MainActivity home = home();
        choose(home, "Taxi for Sale");
        List_Taxi_For_Sale sale = follow(home, List_Taxi_For_Sale.class);
        waitForRows(sale.view, 3);
        waitFor(() -> sale.makeSpinner.getCount() == 4 && sale.regionSpinner.getCount() == 5);
        sale.makeSpinner.setSelection(3);
        click(sale.search);
        waitForRows(sale.view, 1);
        Detail_Taxi_For_Hire_Sale detail = open(sale, sale.view, 0);
        waitFor(() -> detail.head.getText().toString().equals("Skoda Octavia ex fleet"));
    }

    @Test
    public void myTaxiListsShowOnlyTheUsersTaxis() {
        logIn();
        MainActivity home = home();
        choose(home, "My Taxis for Hire");
        List_Taxi_For_Hire hire = follow(home, List_Taxi_For_Hire.class);
        waitForRows(hire.view, 1);
        assertTrue(shows(hire, "Toyota Prius for hire"));
        choose(home, "My Taxis for Sale");
        List_Taxi_For_Sale sale = follow(home, List_Taxi_For_Sale.class);
        waitForRows(sale.view, 1);
        assertEquals("Toyota Prius licensed cab", sale.Sarraytitle.get(0));
    }
}
