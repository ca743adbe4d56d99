/*
 * Shared base for the Robolectric tests. Before each test it starts a WebServices instance seeded
 * from stubs/seed.txt and publishes its base URL in the webservices.url system property, and after
 * the test it stops the instance and clears the property. Subclasses drive screens with start,
 * follow, choose and click, then wait on results with waitFor. waitFor advances the main looper's
 * clock and real time together, so both posted UI work and background requests can finish. cutOff
 * and reconnect swap the property mid-test, and row lets tests check what the server stored.
 */
package nsol.bir.biralsabia.cab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import webservices.WebServices;

/** Runs each test against a fresh stubs/ web-service stand-in, reached through webservices.url. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    WebServices services;

    @Before
    public void startServices() throws Exception {
        // Port 0 is passed here, so callers never assume a port; the URL actually in use is always
        // read back through baseUrl().
        services = new WebServices(0, "stubs/seed.txt");
        // Set before any screen is built, so a test's first requests already go to this instance.
        System.setProperty("webservices.url", services.baseUrl());
    }

    @After
    public void stopServices() {
        services.stop();
        // Clearing the property keeps a cutOff() or this test's port from leaking into the next
        // test.
        System.clearProperty("webservices.url");
    }

    /** Points the app at a port where nothing answers, as when the network is down. */
    static void cutOff() {
        System.setProperty("webservices.url", "http://127.0.0.1:1/webservices/");
    }

    void reconnect() {
        // Undoes cutOff(). It is an instance method because the URL belongs to the current test's
        // services.
        System.setProperty("webservices.url", services.baseUrl());
    }

    /** Taps the button while the services are unreachable, and waits for the app to say nothing was saved. */
    static void submitOffline(View submit) {
        cutOff();
        click(submit);
        waitForToast("Not Saved, Please Try Again");
    }

    /** Waits for the toast the app shows last. */
    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs user 1 in the way LoginActivity records it. */
    static void logIn() {
        // Both records are written: the session marks the user as logged in, and NameShared holds
        // the user id "1", which CreateEditTest later expects in stored rows' user_id.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("NameShared", "1").commit();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass replaces any component, so callers can pass a bare Intent carrying only extras;
        // setup() runs create, start and resume before the activity is returned.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
    }

    /** Opens the screen the app started from the given one, with the app's own intent. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = nextStarted(from);
        // Fails before building anything when the app opened a different screen than expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The intent is used exactly as the app sent it, so the extras the app attached reach the
        // new screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static MainActivity home() {
        return start(MainActivity.class, new Intent());
    }

    /** Chooses an item of the screen's options menu, as the user does. */
    static void choose(Activity screen, String title) {
        RoboMenu menu = new RoboMenu(screen);
        // The menu is filled by the screen's own onCreateOptionsMenu, so titles match what a user
        // sees.
        screen.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                screen.onOptionsItemSelected(menu.getItem(i));
                // Idling runs the fragment transactions and activity starts the selection posted,
                // before the caller looks for them.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no item's title matches exactly.
        fail("no menu item " + title);
    }

    /** The fragment MainActivity's menu put on screen. */
    static Fragment shown(MainActivity home, String title) {
        choose(home, title);
        // Reads whatever fragment sits in R.id.container after choose() has flushed the
        // transaction.
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        // The condition is checked once before any step, so a condition that already holds costs
        // no time. Up to 100 steps of 100 ms gives the ten-second limit; for example, a list that
        // fills after 350 ms is seen on the check after the fourth step.
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 100 && !met; i++) {
            step();
            met = condition.getAsBoolean();
        }
        assertTrue("timed out", met);
    }

    /** Lets the app finish its requests. */
    static void settle() {
        // About one second of steps, for tests that must let requests finish with no condition to
        // wait on, such as checking that something did not change.
        for (int i = 0; i < 10; i++) {
            step();
        }
    }

    /** A tenth of a second, on the main looper's clock and on the background threads'. */
    private static void step() {
        // Advancing the looper clock runs delayed posted work, and the real sleep gives background
        // request threads time to run; either alone would leave the other side stalled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The next activity the screen started, after waiting for it. */
    static Intent nextStarted(Activity screen) {
        // The one-element array lets the lambda keep the intent it polled, because
        // getNextStartedActivity removes the entry and a second call would not return it.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    static void click(View view) {
        view.performClick();
        // Idling records the click's immediate effects, such as dialogs, toasts and started
        // activities, before the caller checks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's row at the position, scrolled into view. */
    static View item(RecyclerView list, int position) {
        // Scrolling makes the RecyclerView bind the row, and the wait covers the layout passes
        // that run on the looper.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(RecyclerView list) {
        // A list with no adapter yet counts as zero rows, so conditions can poll a list before its
        // data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Whether a visible view under root shows the text. */
    static boolean shows(View root, String text) {
        // A hidden view hides its children too, so the search stops here for both INVISIBLE and
        // GONE.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Matching is by substring, so "ACTIVE" also matches any longer text that contains it.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean shows(Activity screen, String text) {
        // Starting at the decor view searches every view in the activity's window.
        return shows(screen.getWindow().getDecorView(), text);
    }

    /** Answers the picture chooser the screen opened with the app's cab picture. */
    static void pickImage(Activity screen) throws Exception {
        // Takes the pending startActivityForResult request, so the result can be delivered with
        // its request code.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The relative path resolves against the working directory, which must be the module root
        // when the tests run.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/cab.png"));
        Uri picture = Uri.parse("content://gallery/cab.png");
        // Registers the bytes under a content URI, so the app reads the chosen image through its
        // ContentResolver.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(picture,
                () -> new ByteArrayInputStream(png));
        // Delivering RESULT_OK with the URI as data runs the screen's result handling as if the
        // user had picked the picture.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** The stand-in's row whose column holds the value. */
    Map<String, String> row(String table, String column, String value) {
        // A linear scan of the table's current rows; the first match wins.
        for (Map<String, String> row : services.rows(table)) {
            if (row.get(column).equals(value)) {
                return row;
            }
        }
        // Null lets callers wait for a row to appear, or assert that it is gone.
        return null;
    }
}
