/*
 * Tests the logged-in user's story list: story statuses, deleting through a confirm dialog,
 * viewing and editing one story, and playing its video. myStories opens the list from the menu and
 * waits for the user's three seeded stories. view taps a row's title text to open ViewSingleDriver
 * and waits until the title field fills. Failures are tested by cutting the connection, then
 * reconnect repeats the action to show it succeeds.
 */
package nsol.bir.biralsabia.cab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyStoriesTest extends AppTest {

    private static MyStories myStories() {
        logIn();
        MainActivity home = home();
        choose(home, "My Stories");
        MyStories mine = follow(home, MyStories.class);
        // At least three rows, then a settle, so a fourth row arriving late would make the count
        // assertions fail.
        waitFor(() -> rows(mine.recyclerView) >= 3);
        settle();
        return mine;
    }

    private static ViewSingleDriver view(MyStories mine, int position) {
        // The tap goes to txtView inside the row, which is what opens the story.
        click(item(mine.recyclerView, position).findViewById(R.id.txtView));
        ViewSingleDriver story = follow(mine, ViewSingleDriver.class);
        waitFor(() -> story.etTitle.getText().length() > 0);
        return story;
    }

    @Test
    public void myStoriesListsTheUsersStoriesWithStatusAndDeletesOne() {
        MyStories mine = myStories();
        assertEquals(3, rows(mine.recyclerView));
        // Row 2 is the seeded pending story, and row 0 is an active one.
        View pending = item(mine.recyclerView, 2);
        assertTrue(shows(pending, "Learning the back streets") && shows(pending, "PENDING"));
        assertTrue(shows(item(mine.recyclerView, 0), "ACTIVE"));
        cutOff();
        // The failed delete must leave the row in place, so the same row view can be reused after
        // reconnecting.
        delete(pending);
        waitForToast("Not Removed, Please Try Again");
        assertEquals(3, rows(mine.recyclerView));
        reconnect();
        delete(pending);
        waitFor(() -> rows(mine.recyclerView) == 2);
        assertNull(row("stories", "story_id", "3"));
    }

    private static void delete(View row) {
        row.findViewById(R.id.txtDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void twoDeletesInARowRemoveTheStoriesTapped() {
        MyStories mine = myStories();
        // Both row views are taken before any delete, so they stay tied to stories 2 and 3 while
        // the list shrinks.
        View second = item(mine.recyclerView, 1);
        View third = item(mine.recyclerView, 2);
        delete(second);
        delete(third);
        waitFor(() -> rows(mine.recyclerView) == 1);
        assertNull(row("stories", "story_id", "2"));
        assertNull(row("stories", "story_id", "3"));
        // The one row left is story 1, which shows the titles list is updated along with the rows.
        assertEquals("My first week on nights", mine.arraytitle.get(0));
    }

    @Test
    public void aStoryShowsAndItsEditIsStored() {
        ViewSingleDriver story = view(myStories(), 0);
        assertEquals("My first week on nights", story.etTitle.getText().toString());
        assertTrue(shows(story, "Quiet roads, long waits"));
        // ivAction makes the fields editable, and fabUpdate sends the change.
        click(story.ivAction);
        story.etTitle.setText("First week of nights");
        story.etDetails.setText("Quiet roads.");
        cutOff();
        click(story.fabUpdate);
        // Unlike the other screens, this failure text is looked for in the window's views rather
        // than as a toast.
        waitFor(() -> shows(story, "Not Updated, Please Try Again"));
        assertEquals(View.VISIBLE, story.fabUpdate.getVisibility());
        reconnect();
        click(story.fabUpdate);
        waitFor(() -> row("stories", "story_id", "1").get("story_title").equals("First week of nights"));
        assertEquals("Quiet roads.", row("stories", "story_id", "1").get("story_detail"));
        // A text edit leaves the seeded image name unchanged.
        assertEquals("story1.png", row("stories", "story_id", "1").get("image"));
    }

    @Test
    public void playVideoOpensThePlayerOrSaysThereIsNone() {
        MyStories mine = myStories();
        // Row 1 is the seeded story with an embedded video, and the player's extra carries the
        // iframe markup exactly as stored.
        ViewSingleDriver withVideo = view(mine, 1);
        click(withVideo.videoPlayTv);
        Intent player = nextStarted(withVideo);
        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("<iframe src=\"http://video.example/embed/wedding\"></iframe>", player.getStringExtra("embedVideoUrl"));
        // Row 0 has no video, so no player starts and a toast says so instead.
        ViewSingleDriver withoutVideo = view(mine, 0);
        click(withoutVideo.videoPlayTv);
        assertEquals("No Video In This Story", ShadowToast.getTextOfLatestToast());
    }
}
