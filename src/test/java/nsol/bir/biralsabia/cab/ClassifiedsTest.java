/*
 * Checks the classified lists opened from MainActivity's menu and the shared detail screen they
 * lead to, against the seeded data. Each public list holds ten entries, the logged-in user owns
 * two of each kind, and a detail screen fills its heading from the server. The list and detail
 * helpers chain choose, follow and a row wait, so each test walks the same path a user takes.
 */
package nsol.bir.biralsabia.cab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Affiliates, services, businesses and jobs: their lists and one entry's detail. */
public class ClassifiedsTest extends AppTest {

    private static List_For_Service_Business_Job list(MainActivity home, String menuItem, int count) {
        choose(home, menuItem);
        List_For_Service_Business_Job list = follow(home, List_For_Service_Business_Job.class);
        // Waiting for an exact count, not just any rows, means the test goes on only once the
        // whole result is bound.
        waitFor(() -> rows(list.recyclerView) == count);
        return list;
    }

    private static Detail_For_Service_Business_Job_Affiliates detail(List_For_Service_Business_Job list, int position) {
        click(item(list.recyclerView, position));
        // Tapping a row makes the list start the detail screen, and follow checks that it is the
        // shared detail activity.
        return follow(list, Detail_For_Service_Business_Job_Affiliates.class);
    }

    @Test
    public void affiliatesListAndOneAffiliate() {
        MainActivity home = home();
        Fragment_Affiliates affiliates = (Fragment_Affiliates) shown(home, "Affiliates");
        waitFor(() -> rows(affiliates.recyclerView) == 10);
        click(item(affiliates.recyclerView, 1));
        // The affiliates list is a fragment, so the detail screen is started from home and not
        // from a list activity.
        Detail_For_Service_Business_Job_Affiliates detail = follow(home, Detail_For_Service_Business_Job_Affiliates.class);
        waitFor(() -> detail.head.getText().toString().equals("Meter Repairs"));
        assertTrue(shows(detail, "Discounts for members: Meter Repairs."));
        // The action button stays hidden on an affiliate's detail, whereas on the user's own
        // entries it opens the editor.
        assertEquals(View.GONE, detail.fabAction.getVisibility());
    }

    @Test
    public void servicesBusinessesAndJobsListAndShowAnEntry() {
        MainActivity home = home();
        // Each pair holds the menu title, which the list screen also shows, and the title of that
        // list's second seeded entry.
        String[][] kinds = {{"Services for Sale", "Wedding cars"}, {"Business for Sale", "Radio circuit for sale"},
                {"Job Opportunities", "Day driver wanted"}};
        for (String[] kind : kinds) {
            List_For_Service_Business_Job list = list(home, kind[0], 10);
            assertTrue(shows(list, kind[0]));
            Detail_For_Service_Business_Job_Affiliates detail = detail(list, 1);
            waitFor(() -> detail.head.getText().toString().equals(kind[1]));
            // The detail text is expected to be "About " plus the lower-cased title, for example
            // "About wedding cars".
            assertTrue(shows(detail, "About " + kind[1].toLowerCase()));
        }
    }

    @Test
    public void myListsShowOnlyTheUsersEntries() {
        logIn();
        MainActivity home = home();
        for (String kind : new String[]{"My Services", "My Business", "My Jobs"}) {
            List_For_Service_Business_Job list = list(home, kind, 2);
            // Settling after two rows appear means any late extra rows would make the count fail
            // instead of passing unseen.
            settle();
            assertEquals(2, rows(list.recyclerView));
        }
    }

    @Test
    public void aMyListWithNoEntriesSaysSo() {
        // No logIn() here, and the test expects the user's jobs list to come back empty.
        MainActivity home = home();
        choose(home, "My Jobs");
        List_For_Service_Business_Job list = follow(home, List_For_Service_Business_Job.class);
        // ima is the empty-state view, which becomes visible once the empty result is handled.
        waitFor(() -> list.ima.getVisibility() == View.VISIBLE);
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(list.recyclerView));
    }

    @Test
    public void anUnknownEntryShowsNothing() {
        Detail_For_Service_Business_Job_Affiliates detail = start(Detail_For_Service_Business_Job_Affiliates.class,
                new Intent().putExtra("show_list", "job").putExtra("perma_link", "no-such-job"));
        // The hidden loading view marks the end of the request, and the empty heading shows that
        // no entry was filled in.
        waitFor(() -> detail.loading.getVisibility() == View.GONE);
        assertEquals("", detail.head.getText().toString());
    }
}
