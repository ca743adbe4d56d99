package nsol.bir.biralsabia.cab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The info pages and Contact Us. */
public class PagesTest extends AppTest {

    @Test
    public void infoPagesShowTheirText() {
        MainActivity home = home();
        String[][] pages = {{"Credits", "Photos and icons"}, {"Advertise With Us", "Reach every driver"},
                {"Privacy Policy", "We keep your name"}, {"Terms and Conditions", "Listings must be true"}};
        for (String[] page : pages) {
            Fragment fragment = shown(home, page[0]);
            waitFor(() -> shows(fragment.getView(), page[1]));
        }
    }

    private static void send(String message) {
        Fragment_Contact_Us contact = (Fragment_Contact_Us) shown(home(), "Contact Us");
        contact.firstname.setText("Kim");
        contact.lastname.setText("Lee");
        contact.phonenum.setText("0100");
        contact.emailField.setText("kim@example.com");
        contact.message.setText(message);
        click(contact.submit);
    }

    @Test
    public void contactUsSendsTheMessage() {
        send("Please call me");
        waitFor(() -> services.rows("contacts").size() == 1);
        Map<String, String> sent = services.rows("contacts").get(0);
        assertEquals(Arrays.asList("Kim", "Lee", "0100", "kim@example.com", "Please call me"), Arrays.asList(
                sent.get("first_name"), sent.get("last_name"), sent.get("phone_no"), sent.get("email"), sent.get("message")));
    }

    @Test
    public void contactUsWithAnEmptyFieldSendsNothing() {
        send("");
        settle();
        assertEquals("Enter Message Here", ShadowToast.getTextOfLatestToast());
        assertTrue(services.rows("contacts").isEmpty());
    }
}
