/*
 * main passes the command reader to the Robolectric test through system properties and runs drive
 * under JUnit. drive starts the stub services and points JsonParser at them through
 * "webservices.url". It then launches the app's launcher activity and runs each command followed
 * by a one-second settle. screens is the driver's back stack, with the last entry in the
 * foreground. settle keeps that stack in step with the app: it runs the main looper, starts the
 * activities the app asks for, ends finished ones, resumes the screen below, and prints choosers
 * and new toasts. Commands find views in the open dialog, if any, or in the top activity.
 */
package nsol.bir.biralsabia.cab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import webservices.WebServices;

/**
 * Starts the app the way a launcher does, in Robolectric, beside the stubs/ web services, and lets
 * a user drive it with typed commands (from a file named as the first argument, or standard input).
 * It does the host's part: it starts the activities the app opens and ends the ones it finishes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDriver {
    /**
     * Printed at startup and for any unknown command.
     */
    private static final String HELP = "commands: dump | click ID | tap TEXT | type ID TEXT | spinner ID POSITION"
            + " | scroll ID | menu TITLE | pick IMAGE_FILE | back | wait [SECONDS] | shot FILE.png | quit";
    /**
     * Only the last controller is resumed; every one below it has been paused and stopped.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * The last intent the app started without a component, kept so that "pick" can answer it.
     */
    private Intent chooser;
    /**
     * Counts the toasts already printed, so each toast is printed only once even though the shadow
     * list keeps growing.
     */
    private int toasts;

    public static void main(String[] args) throws IOException {
        // The test runs in Robolectric's own class loader: hand the reader over in the system properties
        System.getProperties().put("appdriver.commands",
                new BufferedReader(args.length > 0 ? new FileReader(args[0]) : new InputStreamReader(System.in)));
        // The process exits with 0 when drive passed and 1 otherwise, including when drive throws.
        System.exit(JUnitCore.runClasses(AppDriver.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void drive() throws Exception {
        // Null when the class runs as an ordinary test without main, so drive then returns and
        // passes without doing anything.
        BufferedReader commands = (BufferedReader) System.getProperties().get("appdriver.commands");
        if (commands == null) {
            return;
        }
        // The port comes from the "port" system property and defaults to 8080; the services start
        // from the seed file.
        WebServices services = new WebServices(Integer.getInteger("port", 8080), "stubs/seed.txt");
        // Set before the first screen opens, because JsonParser reads this property on every
        // request.
        System.setProperty("webservices.url", services.baseUrl());
        System.out.println("web services at " + services.baseUrl() + "\n" + HELP);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launch);
        // Stops at end of input or at a line that is "quit" once trimmed.
        for (String line; (line = commands.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                // Splits into at most three parts, so "type e_mail a b" becomes "type", "e_mail"
                // and "a b". Leading spaces are stripped first so the command word is never empty.
                run(line.stripLeading().split(" ", 3));
            } catch (RuntimeException | IOException e) {
                System.out.println("error: " + e);
            }
            // Every command is followed by ten 100 ms steps, giving started screens and requests a
            // chance to run.
            settle(1);
        }
        services.stop();
    }

    private Activity current() {
        return screens.get(screens.size() - 1).get();
    }

    private void open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name; only activities can be started, so
        // anything else is reported and skipped.
        Class<?> screen = Class.forName(intent.getComponent().getClassName());
        if (!Activity.class.isAssignableFrom(screen)) {
            System.out.println("not an activity, not started: " + screen.getSimpleName());
            return;
        }
        if (!screens.isEmpty()) {
            // The previous top is paused and stopped before the new screen is set up, as when one
            // activity covers another.
            screens.get(screens.size() - 1).pause().stop();
        }
        screens.add(Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup());
        System.out.println("screen: " + screen.getSimpleName());
    }

    /** Runs the app for a while, starting the screens it opens and ending the ones it finishes. */
    private void settle(double seconds) throws Exception {
        // The time is taken in 100 ms steps: "wait 3" runs 30 steps, and "wait 0.25" runs 3,
        // because the loop runs while i is below 2.5.
        for (int i = 0; i < seconds * 10; i++) {
            // idleFor runs queued main-thread work, and the sleep gives real time to work off the
            // main thread, such as HTTP calls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            for (int s = 0; s < screens.size(); s++) {
                // Drains the started intents of every screen, not just the top one, because a
                // lower or finishing screen can start one too.
                for (Intent next; (next = shadowOf(screens.get(s).get()).getNextStartedActivity()) != null; ) {
                    if (next.getComponent() != null) {
                        open(next);
                    } else {
                        // An intent without a component is handled as a chooser: its inner intent
                        // is printed, with the shared text when there is any.
                        chooser = next;
                        Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
                        System.out.println("chooser: " + inner + (inner.hasExtra(Intent.EXTRA_TEXT)
                                ? " sharing " + inner.getStringExtra(Intent.EXTRA_TEXT)
                                : " (pick IMAGE_FILE answers a picture chooser)"));
                    }
                }
            }
            // Remembered so the code below can tell whether the foreground screen changed.
            Activity top = current();
            // Ends finished screens from the top down but always keeps at least one. Only the old
            // top still needs pausing and stopping before destroy, because lower screens were
            // already stopped.
            for (int s = screens.size() - 1; s >= 0 && screens.size() > 1; s--) {
                if (screens.get(s).get().isFinishing()) {
                    ActivityController<? extends Activity> ended = screens.remove(s);
                    (ended.get() == top ? ended.pause().stop() : ended).destroy();
                }
            }
            // When the top was ended, the screen below is restarted and resumed, as when the user
            // returns to it.
            if (current() != top) {
                screens.get(screens.size() - 1).restart().resume();
                System.out.println("screen: " + current().getClass().getSimpleName());
            }
            // When the last screen finishes, it is destroyed but kept in the list, so current()
            // still works. The isDestroyed check makes this happen only once.
            if (current().isFinishing() && !current().isDestroyed()) {
                screens.get(0).pause().stop().destroy();
                System.out.println("finished: " + current().getClass().getSimpleName() + ", no screen left");
            }
            List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toasts < shown.size(); toasts++) {
                // The toast text is read by reflection from the shadow's "text" field.
                System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
            }
        }
    }

    private View root() {
        // An open dialog takes the commands ahead of the activity; only the latest dialog is
        // checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return current().getWindow().getDecorView();
    }

    private void run(String[] command) throws Exception {
        switch (command[0]) {
            case "dump":
                System.out.println("screen: " + current().getClass().getSimpleName() + " - " + current().getTitle());
                dump(root(), "");
                break;
            case "click":
                view(command[1]).performClick();
                break;
            case "tap":
                // Joins the two parts after the command again, so "tap Taxi for Hire" looks for
                // the text "Taxi for Hire".
                tap(root(), command.length > 2 ? command[1] + " " + command[2] : command[1]);
                break;
            case "type":
                TextView field = (TextView) view(command[1]);
                field.requestFocus();
                // With no text the field is cleared. Focus is taken and then dropped so that
                // focus-change listeners run as they would for a user.
                field.setText(command.length > 2 ? command[2] : "");
                field.clearFocus();
                break;
            case "spinner":
                ((Spinner) view(command[1])).setSelection(Integer.parseInt(command[2]));
                break;
            case "scroll":
                View list = view(command[1]);
                // Scrolls by one view height; lists need scrollListBy, since scrollBy does not
                // move their rows.
                if (list instanceof AbsListView) {
                    ((AbsListView) list).scrollListBy(list.getHeight());
                } else {
                    list.scrollBy(0, list.getHeight());
                }
                break;
            case "menu":
                menu(command.length > 2 ? command[1] + " " + command[2] : command[1]);
                break;
            case "pick":
                pick(command.length > 2 ? command[1] + " " + command[2] : command[1]);
                break;
            case "back":
                current().onBackPressed();
                break;
            case "wait":
                // The default wait is 3 seconds.
                settle(command.length > 1 ? Double.parseDouble(command[1]) : 3);
                break;
            case "shot":
                View decor = current().getWindow().getDecorView();
                // The image is the size of the top activity's window, so an open dialog is not in
                // it.
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(command[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved " + command[1]);
                break;
            default:
                System.out.println(HELP);
        }
    }

    private View view(String id) {
        // Looks for the app's id first, then the framework's id of the same name, such as "list";
        // getIdentifier returns 0 when a name is unknown.
        int number = current().getResources().getIdentifier(id, "id", current().getPackageName());
        View view = number == 0 ? null : root().findViewById(number);
        int framework = current().getResources().getIdentifier(id, "id", "android");
        view = view != null || framework == 0 ? view : root().findViewById(framework);
        if (view == null) {
            throw new IllegalArgumentException("no view " + id);
        }
        return view;
    }

    private void dump(View view, String indent) {
        // Hidden and gone views are skipped together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? current().getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // An empty field shows its hint in parentheses, so empty inputs can still be told apart.
        if (view instanceof TextView && text.isEmpty() && ((TextView) view).getHint() != null) {
            text = "(" + ((TextView) view).getHint() + ")";
        }
        // A spinner is summed up as its selected position and item count, and its children are not
        // listed.
        if (view instanceof Spinner) {
            text = "selected " + ((Spinner) view).getSelectedItemPosition() + " of " + ((Spinner) view).getCount();
        }
        // Views with neither id nor text are not printed, but their children are still visited.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id)
                    + (text.isEmpty() ? "" : " \"" + text.replace('\n', ' ') + "\""));
        }
        if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /** Taps the first visible view showing the text: a list row, or the view or its clickable parent. */
    private boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The match is on the whole text, exactly.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            // Walks up from the matching view. A row of an AdapterView gets an item click with its
            // position; otherwise the first clickable ancestor gets the click, and failing that
            // the view itself.
            for (View target = view; target != null; target = (View) target.getParent()) {
                if (target.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) target.getParent();
                    int position = list.getPositionForView(target);
                    return list.performItemClick(target, position, list.getItemIdAtPosition(position));
                }
                if (target.isClickable()) {
                    return target.performClick();
                }
                // Stops at the top of the view tree, where the parent is no longer a View.
                if (!(target.getParent() instanceof View)) {
                    break;
                }
            }
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // Only the outermost call, started at the root, throws; nested calls return false so the
        // search goes on.
        if (view == root()) {
            throw new IllegalArgumentException("no view shows " + text);
        }
        return false;
    }

    private void menu(String title) {
        // A fresh menu is built on each call through the activity's own onCreateOptionsMenu, so it
        // shows the menu the activity would show now.
        RoboMenu menu = new RoboMenu(current());
        current().onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equalsIgnoreCase(title)) {
                current().onOptionsItemSelected(item);
                return;
            }
        }
        throw new IllegalArgumentException("no menu item " + title);
    }

    /** Answers the last chooser the app opened with a picture file, as a gallery would. */
    private void pick(String file) throws FileNotFoundException {
        if (chooser == null) {
            throw new IllegalStateException("no chooser is open");
        }
        if (!new File(file).isFile()) {
            throw new IllegalArgumentException("no file " + file);
        }
        // A new content URI for each pick, so a later pick never reuses an earlier registration.
        Uri picture = Uri.parse("content://picked" + System.nanoTime());
        // The supplier opens the file again on each read, so the app can read the picture more
        // than once.
        shadowOf(current().getContentResolver()).registerInputStreamSupplier(picture, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        // Delivered to the current activity as RESULT_OK with the URI as data. The chooser is then
        // cleared, so a second pick needs a new chooser.
        shadowOf(current()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        chooser = null;
    }
}
