package nsol.bir.biralsabia.cab;

import static org.junit.Assert.assertEquals;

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
        settle();
        System.setProperty("webservices.url", "http://127.0.0.1:1/webservices/");
        Fragment_Affiliates affiliates = (Fragment_Affiliates) shown(home, "Affiliates");
        waitFor(() -> "No Server found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(affiliates.recyclerView));
        Fragment_Stories_List stories = (Fragment_Stories_List) shown(home, "Stories");
        waitFor(() -> stories.ima.getVisibility() == View.VISIBLE);
        assertEquals(0, rows(stories.recyclerView));
    }

    @Test
    public void aNewsSearchWithNoMatchShowsTheEmptyState() {
        Fragment_News_List news = (Fragment_News_List) home().getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> rows(news.recyclerView) == 10);
        news.searchView.setQuery("zeppelin", false);
        waitFor(() -> news.ima.getVisibility() == View.VISIBLE);
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSettingPointsAnyHostsWebServicesAtTheStandIn() throws Exception {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("request", "android"));
        pairs.add(new BasicNameValuePair("page", "privacy-policy"));
        JSONObject page = new JsonParser().makeHttpRequest("https://elsewhere.example/webservices/credit.php?",
                "POST", pairs);
        assertEquals("Privacy Policy", page.getJSONObject("data").getString("page_title"));
    }
}
