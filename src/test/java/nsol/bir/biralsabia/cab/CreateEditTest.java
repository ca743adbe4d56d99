/*
 * Runs the three creation forms and the edit screens end to end. A logged-in user fills the
 * fields, picks an image through the gallery result, ticks the form's check box and submits. The
 * test then checks the stored row and the user's own list, and finishes by submitting again while
 * cut off to see the failure toast. Editing goes from the list to the detail screen, its action
 * button and the editor, and checks that untouched fields such as the image name keep their seeded
 * values. Native graphics mode makes bitmap work on the picked image run for real.
 */
package nsol.bir.biralsabia.cab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Creating and editing services, businesses for sale and jobs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateEditTest extends AppTest {

    private static <T extends Activity> T create(String menuItem, Class<T> screen) {
        // Logs in first so the submitted entry is tied to user 1.
        logIn();
        MainActivity home = home();
        choose(home, menuItem);
        return follow(home, screen);
    }

    private static void type(EditText[] fields, String... values) {
        // Fields and values pair by index, so there must be at least as many values as fields.
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(values[i]);
        }
    }

    /** Checks the new entry is stored with its uploaded image, and shows in the user's own list. */
    private void assertListed(String table, String title, String myList) {
        // Takes the first row with this title, so titles used by the tests must be unique in the
        // table.
        Map<String, String> entry = row(table, "title", title);
        assertEquals("1", entry.get("user_id"));
        // An "upload-" name shows the picked file was uploaded, not a seeded image reused.
        assertTrue(entry.get("image").startsWith("upload-"));
        MainActivity home = home();
        choose(home, myList);
        List_For_Service_Business_Job list = follow(home, List_For_Service_Business_Job.class);
        // Three rows: the user's two seeded entries plus the one just created.
        waitFor(() -> rows(list.recyclerView) == 3);
        // The expected URL joins the base URL, images/ and the stored name, so this also checks
        // that the list points at the uploaded file.
        assertTrue(list.arrayImage.contains(services.baseUrl() + "images/" + entry.get("image")));
    }

    @Test
    public void createAService() throws Exception {
        Create_Service_For_Taxi form = create("Create Service", Create_Service_For_Taxi.class);
        type(new EditText[]{form.ptitle, form.bussiness, form.offedeta, form.listdetail, form.contact, form.contactnum,
                form.maila}, "Night bus", "Bus Ltd", "90", "All night", "Jo", "0400", "jo@example.com");
        click(form.choosefile);
        pickImage(form);
        form.ch.setChecked(true);
        click(form.completsub);
        // The upload runs in the background, so the test waits for the row to appear.
        waitFor(() -> row("services", "title", "Night bus") != null);
        assertEquals("All night", row("services", "title", "Night bus").get("detail"));
        assertListed("services", "Night bus", "My Services");
        // Re-submitting the same form while unreachable checks its failure message.
        submitOffline(form.completsub);
    }

    @Test
    public void createABusinessForSale() throws Exception {
        Create_Business_For_Sale form = create("Create Business for Sale", Create_Business_For_Sale.class);
        type(new EditText[]{form.bptitle, form.bname, form.bsellpric, form.bcontact, form.bcontacnum, form.bmaila,
                form.blistdetail}, "Corner rank", "Rank Ltd", "5000", "Jo", "0400", "jo@example.com", "Busy rank");
        click(form.choseimage);
        pickImage(form);
        form.ch.setChecked(true);
        click(form.submita);
        waitFor(() -> row("businesses", "title", "Corner rank") != null);
        assertEquals("jo@example.com", row("businesses", "title", "Corner rank").get("email_address"));
        assertListed("businesses", "Corner rank", "My Business");
        submitOffline(form.submita);
    }

    @Test
    public void createAJob() throws Exception {
        Create_Job_Oppurtunities form = create("Create Job", Create_Job_Oppurtunities.class);
        type(new EditText[]{form.jptitle, form.city, form.salary, form.jcontact, form.jcontacnum, form.jmaila,
                form.jlistdetail}, "Van driver", "South", "300", "Jo", "0400", "jo@example.com", "Days");
        click(form.jchoseimage);
        pickImage(form);
        form.jch.setChecked(true);
        click(form.jsubmita);
        waitFor(() -> row("jobs", "title", "Van driver") != null);
        assertEquals("South", row("jobs", "title", "Van driver").get("city"));
        assertListed("jobs", "Van driver", "My Jobs");
        submitOffline(form.jsubmita);
    }

    @Test
    public void aMissingFieldSendsNothing() throws Exception {
        // Every field except the title is filled and an image is picked, so the title error alone
        // must block sending.
        Create_Service_For_Taxi service = create("Create Service", Create_Service_For_Taxi.class);
        type(new EditText[]{service.bussiness, service.offedeta, service.listdetail, service.contact,
                service.contactnum, service.maila}, "Bus Ltd", "90", "All night", "Jo", "0400", "jo@example.com");
        click(service.choosefile);
        pickImage(service);
        service.ch.setChecked(true);
        click(service.completsub);
        assertNotNull(service.ptitle.getError());
        Create_Business_For_Sale business = create("Create Business for Sale", Create_Business_For_Sale.class);
        // The business form is submitted completely empty, and only the title's error is checked.
        click(business.submita);
        assertNotNull(business.bptitle.getError());
        Create_Job_Oppurtunities job = create("Create Job", Create_Job_Oppurtunities.class);
        type(new EditText[]{job.city, job.salary, job.jcontact, job.jcontacnum, job.jmaila, job.jlistdetail},
                "South", "300", "Jo", "0400", "jo@example.com", "Days");
        click(job.jchoseimage);
        pickImage(job);
        job.jch.setChecked(true);
        click(job.jsubmita);
        assertNotNull(job.jptitle.getError());
        // Settling before counting gives any request sent despite the error time to arrive; each
        // table must still hold its eleven seeded rows.
        settle();
        assertEquals(11, services.rows("services").size());
        assertEquals(11, services.rows("businesses").size());
        assertEquals(11, services.rows("jobs").size());
    }

    /** Opens the user's first entry of a list from its detail screen's edit button. */
    private static <T extends Activity> T edit(String myList, String title, Class<T> editor) {
        logIn();
        MainActivity home = home();
        choose(home, myList);
        List_For_Service_Business_Job list = follow(home, List_For_Service_Business_Job.class);
        // Two rows is the user's seeded count, and row 0 is expected to carry the title the caller
        // passes.
        waitFor(() -> rows(list.recyclerView) == 2);
        click(item(list.recyclerView, 0));
        Detail_For_Service_Business_Job_Affiliates detail = follow(list, Detail_For_Service_Business_Job_Affiliates.class);
        waitFor(() -> detail.head.getText().toString().equals(title));
        // On the user's own entry the action button opens the editor.
        click(detail.fabAction);
        return follow(detail, editor);
    }

    @Test
    public void editAServiceAndABusiness() {
        EditServiceActivity service = edit("My Services", "Airport transfers", EditServiceActivity.class);
        assertEquals("Airport transfers", service.projectTitleEdtx.getText().toString());
        service.projectTitleEdtx.setText("Airport runs");
        service.offerPriceEdtx.setText("150");
        click(service.updatdeBt);
        // Service 1 is the user's first entry; the wait covers the background update.
        waitFor(() -> "Airport runs".equals(row("services", "id", "1").get("title")));
        assertEquals("150", row("services", "id", "1").get("price"));
        // No new image was picked, so the stored image name must stay as seeded.
        assertEquals("service1.png", row("services", "id", "1").get("image"));

        EditBusinessForSaleActivity business = edit("My Business", "Cab firm with ten cars",
                EditBusinessForSaleActivity.class);
        assertEquals("Contact 1", business.contactPersonEdtx.getText().toString());
        business.projectDescripEdtx.setText("Ten cars and a radio circuit");
        click(business.updatdeBt);
        waitFor(() -> "Ten cars and a radio circuit".equals(row("businesses", "id", "1").get("detail")));
        // The business editor finishes itself after the update succeeds.
        waitFor(business::isFinishing);
    }

    @Test
    public void editAJob() {
        // Jobs are edited in the creation form itself, prefilled from the entry.
        Create_Job_Oppurtunities job = edit("My Jobs", "Night driver wanted", Create_Job_Oppurtunities.class);
        assertEquals("Central", job.city.getText().toString());
        assertEquals("Contact 1", job.jcontact.getText().toString());
        String title = job.jptitle.getText().toString();
        // With the title emptied, the update must be blocked: after settling, the price still
        // holds its seeded 100 and not the typed 450.
        job.jptitle.setText("");
        job.salary.setText("450");
        click(job.jsubmita);
        settle();
        assertEquals("100", row("jobs", "id", "1").get("price"));
        job.jptitle.setText(title);
        // With the title restored, the offline submit shows the failure path; reconnecting and
        // submitting again then stores 450.
        submitOffline(job.jsubmita);
        reconnect();
        click(job.jsubmita);
        waitFor(() -> "450".equals(row("jobs", "id", "1").get("price")));
        assertEquals("job1.png", row("jobs", "id", "1").get("image"));
        assertNull(row("jobs", "title", "Airport runs"));
    }
}
