/*
 * Covers what screens show when requests fail or come back empty: each MainActivity section and
 * the taxi-for-sale list while the services are unreachable, leaving a list mid-load, unknown news
 * and a search with no match. It also checks that JsonParser sends a request for any host's
 * webservices/ path to the configured services.
 */
package nsol.bir.biralsabia.cab;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ErrorPathsTest extends AppTest {

    @Test
    public void listsSayNoServerFoundWhenTheServicesAreUnreachable() {
        MainActivity home = home();
        // Settling first lets the home screen's first load finish against working services, so
        // only the sections opened later fail.
        settle();
        // This has the same effect as cutOff().
        System.setProperty("webservices.url", "http://127.0.0.1:1/webservices/");
        Fragment_Affiliates affiliates = (Fragment_Affiliates) shown(home, "Affiliates");
        waitFor(() -> "No Server found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(affiliates.recyclerView));
        Fragment_Stories_List stories = (Fragment_Stories_List) shown(home, "Stories");
        // Stories and news show their empty-state view when the fetch fails.
        waitFor(() -> stories.ima.getVisibility() == View.VISIBLE);
        assertEquals(0, rows(stories.recyclerView));
        Fragment_News_List news = (Fragment_News_List) shown(home, "News");
        waitFor(() -> news.ima.getVisibility() == View.VISIBLE);
        shown(home, "Advertise With Us");
        waitForToast("No Server found");
        choose(home, "Taxi for Sale");
        List_Taxi_For_Sale sale = follow(home, List_Taxi_For_Sale.class);
        waitFor(() -> sale.ima.getVisibility() == View.VISIBLE);
        // A search with nothing loaded gives a different message from the load failure.
        click(sale.search);
        waitForToast("NO DATA FOUND");
    }

    @Test
    public void leavingAListWhileItLoadsIsSafe() {
        MainActivity home = home();
        // Switching to Credits straight after Stories replaces the fragment while its request is
        // still running. The final settle lets that request finish after the fragment is gone, and
        // the test passes only if nothing throws.
        shown(home, "Stories");
        Fragment credits = shown(home, "Credits");
        waitFor(() -> shows(credits.getView(), "Photos and icons"));
        settle();
    }

    @Test
    public void aNewsItemTheServerDoesNotHaveSaysSo() {
        start(NewsDetails.class, new Intent().putExtra("new_variable_name", "no-such-news"));
        waitForToast("No Record Found");
    }

    @Test
    public void aNewsSearchWithNoMatchShowsTheEmptyState() {
        // News is the fragment MainActivity shows on start, so no menu choice is needed.
        Fragment_News_List news = (Fragment_News_List) home().getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> rows(news.recyclerView) == 10);
        // false sets the query without submitting it, so the empty state must come from filtering
        // as the text changes.
        news.searchView.setQuery("zeppelin", false);
        waitFor(() -> news.ima.getVisibility() == View.VISIBLE);
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSettingPointsAnyHostsWebServicesAtTheStandIn() throws Exception {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("request", "android"));
        pairs.add(new BasicNameValuePair("page", "privacy-policy"));
        // The host is arbitrary: getting the seeded privacy page back shows that the configured
        // URL replaces the part up to webservices/.
        JSONObject page = new JsonParser().makeHttpRequest("https://elsewhere.example/webservices/credit.php?",
                "POST", pairs);
        assertEquals("Privacy Policy", page.getJSONObject("data").getString("page_title"));
    }
}
