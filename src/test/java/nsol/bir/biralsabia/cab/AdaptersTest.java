/*
 * Builds CustomAdapter and CustomAffiliateAdapter over one row and checks the row views they
 * create. The title must show with its HTML tags removed, so "Cab <b>one</b>" shows as "Cab one".
 * The detail must show in full for CustomAdapter, while only its first line is checked for
 * CustomAffiliateAdapter.
 */
package nsol.bir.biralsabia.cab;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The list adapters no screen uses yet. */
public class AdaptersTest extends AppTest {

    @Test
    public void listAdaptersShowTitleAndDetail() {
        MainActivity home = home();
        ArrayList<String> titles = new ArrayList<>(Arrays.asList("Cab <b>one</b>"));
        ArrayList<String> details = new ArrayList<>(Arrays.asList("Line one\nline two"));
        // The image URL points at the stub server, so any image load goes to the stubs rather than
        // the network.
        ArrayList<String> images = new ArrayList<>(Arrays.asList(services.baseUrl() + "images/cab.png"));
        // Each check gets a fresh adapter and a fresh row view, with no recycled view and no
        // parent.
        assertTrue(shows(new CustomAdapter(home, titles, details, images).getView(0, null, null), "Cab one"));
        assertTrue(shows(new CustomAdapter(home, titles, details, images).getView(0, null, null), "Line one\nline two"));
        assertTrue(shows(new CustomAffiliateAdapter(home, titles, details, images).getView(0, null, null), "Cab one"));
        assertTrue(shows(new CustomAffiliateAdapter(home, titles, details, images).getView(0, null, null), "Line one"));
    }
}
