/*
 * Exercises the store tab against a StandInServer's data through Device taps, typed text and clock
 * steps, checking the results in project files, MainController and WorkListView state and started
 * intents. Each test first clears the start's two notices with closeNotices. Replies arrive on
 * other threads, so waitUntilShown runs the clock until a text shows, and fixed waits cover list
 * reloads. Rows are reached by screen coordinates, controls without text by their place next to
 * the Open Source label, and listed works by their entries' "en" property.
 */
package com.cybelio.gamemakerx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.cybelio.gamemakerx.behavior.editor.SceneEditView;
import com.cybelio.gamemakerx.launcher.Device;
import com.cybelio.gamemakerx.play.work.WorkListView;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The store tab against the server stand-in's data: demos and templates installed as
 * projects, the works list (type, sort, open source, search), playing, importing, deleting and
 * rating a work, its author page, and a server failure.
 */
public class StoreTest extends AppTestBase {
    /** The works list comes first (server config 23 is 2): three works, the newest update first. */
    private static final int PLAY_X = 94, FIRST_ROW_BUTTONS_Y = 820;

    @Test
    public void demosAndTemplatesListAndInstallAsNewProjects() throws Exception {
        closeNotices();
        tap("Demos");
        // Polled rather than waited a fixed time, since the demo list comes over the network.
        waitUntilShown("2.Starter Demo v1.0");
        assertTrue(shows("1.Rock Shooter v1.2"));
        assertTrue(shows(LocalizedStrings.complexityLabel + "\u2605\u2605\u2605\u2605"));
        // the icons were fetched and cached under the icon cache
        assertTrue(new File(LocalizedStrings.cacheIconDir + "starter.icon").isFile());
        tap("Download Project");
        waitUntilShown(LocalizedStrings.downloadProjectSuccess);
        tap("Done");
        tap("Prototypes");
        waitUntilShown("1.Platformer Prototype v1.0");
        tap("Download Project");
        waitUntilShown(LocalizedStrings.downloadProjectSuccess);
        // Checked only after both downloads, so the first install must survive the switch to
        // Prototypes.
        for (String name : new String[] {"Rock Shooter", "Platformer Prototype"}) {
            assertTrue(MainController.instance.fileNames.contains(name));
            assertTrue(new File(LocalizedStrings.rootDir + name + "/romversion.dat").isFile());
        }
        // the template's revision 1 marks it VIP-only, the demo's revision 0 does not
        assertTrue(ShadowMainController.vipOnly.contains(new File(LocalizedStrings.rootDir + "Platformer Prototype/romversion.dat").getAbsolutePath()));
        assertFalse(ShadowMainController.vipOnly.contains(new File(LocalizedStrings.rootDir + "Rock Shooter/romversion.dat").getAbsolutePath()));
    }

    @Test
    public void worksListFollowsTypeSortOpenSourceAndSearch() throws Exception {
        closeNotices();
        // The list starts on all categories sorted by "Updated Date Desc", the labels tapped below
        // to change them.
        assertEquals(names("Crate Pusher", "Little Jumper", "Tiny Maze"), shownWorks());
        tap("All Categories");
        tap("4.Puzzle");
        // Each filter change reloads the list; a fixed two seconds of clock is used because
        // shownWorks compares a whole list, not one text to poll for.
        Device.waitFor(2000);
        assertEquals(names("Crate Pusher", "Tiny Maze"), shownWorks());
        tap("Updated Date Desc");
        tap("5." + LocalizedStrings.playCount + " " + LocalizedStrings.descending);
        Device.waitFor(2000);
        // By play count descending, the two puzzle works swap places.
        assertEquals(names("Tiny Maze", "Crate Pusher"), shownWorks());
        Device.tap(openSourceBox(), false);
        Device.waitFor(2000);
        assertEquals(names("Crate Pusher"), shownWorks());
        // Unticked again so the searches below are not narrowed by the open-source filter.
        Device.tap(openSourceBox(), false);
        searchFor("pusher");
        assertEquals(names("Crate Pusher"), shownWorks());
        searchFor("nothing-like-this");
        // A search with no match leaves the list empty rather than keeping the previous results.
        assertEquals(names(), shownWorks());
    }

    @Test
    public void aWorkPlaysFullScreenQuitsWithBackAndIsDeleted() throws Exception {
        closeNotices();
        Device.touch(PLAY_X, FIRST_ROW_BUTTONS_Y, PLAY_X, FIRST_ROW_BUTTONS_Y, 50);
        // Four seconds of clock cover fetching the work and opening it in a SceneEditView.
        Device.waitFor(4000);
        assertTrue(showsView(SceneEditView.class));
        File downloaded = new File(LocalizedStrings.cacheGameDir + "crates/romversion.dat");
        assertTrue(downloaded.isFile());
        // Back during play asks first; Done confirms, and the row then shows the downloaded
        // version v2.0.
        Device.back(controller);
        tap("Done");
        Device.waitFor(1500);
        assertTrue(shows("v2.0"));
        // the delete icon sits after the start and update buttons of the downloaded work
        Device.touch(399, FIRST_ROW_BUTTONS_Y, 399, FIRST_ROW_BUTTONS_Y, 50);
        tap("Done");
        assertFalse(downloaded.exists());
        assertFalse(shows("v2.0"));
        // played again, a cached zip cut short after its scale is downloaded anew
        File cache = new File(LocalizedStrings.cacheProjectDir + "crates").listFiles()[0];
        DataInputStream in = new DataInputStream(new FileInputStream(cache));
        float scale = in.readFloat();
        in.close();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(cache));
        out.writeFloat(scale);
        out.close();
        Device.touch(PLAY_X, FIRST_ROW_BUTTONS_Y, PLAY_X, FIRST_ROW_BUTTONS_Y, 50);
        Device.waitFor(4000);
        assertTrue(showsView(SceneEditView.class));
        // The downloaded file was deleted above, so finding it again shows the work was fetched
        // anew.
        assertTrue(downloaded.isFile());
    }

    @Test
    public void anOpenSourceWorkImportsAsAProject() throws Exception {
        closeNotices();
        // the first work is open source: its row has the "Share" button
        Device.touch(592, FIRST_ROW_BUTTONS_Y, 592, FIRST_ROW_BUTTONS_Y, 50);
        waitUntilShown(LocalizedStrings.importSuccess);
        assertTrue(MainController.instance.fileNames.contains("Crate Pusher"));
        assertTrue(new File(LocalizedStrings.rootDir + "Crate Pusher/info.txt").isFile());
    }

    @Test
    public void ratingTakesOneToFiveAndRefusesOtherValues() throws Exception {
        closeNotices();
        rateFirstWork("4");
        waitUntilShown(LocalizedStrings.ratingSuccess);
        tap("Done");
        rateFirstWork("7");
        assertTrue(shows(LocalizedStrings.wrongRatingFormat));
        tap("Done");
        rateFirstWork("0");
        assertTrue(shows(LocalizedStrings.wrongRatingFormat));
    }

    @Test
    public void theAuthorIconOpensTheAuthorsPage() throws Exception {
        closeNotices();
        // the second work has an author page; its icon is at the right of its title
        Device.touch(674, 904, 674, 904, 50);
        // The icon starts an ACTION_VIEW activity rather than showing a view, so the started
        // intents recorded on the application's Robolectric shadow are checked.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.invalid/authors/jumper", started.getDataString());
    }

    @Test
    public void aServerFailureShowsTheNetworkErrorNotice() throws Exception {
        closeNotices();
        // ReportHelper.serverUrl is static; finally restores it even when the wait fails, so later
        // tests still reach the server.
        String server = ReportHelper.serverUrl;
        ReportHelper.serverUrl = "http://127.0.0.1:1/";
        try {
            // Ticking the box forces a reload, which now cannot connect.
            Device.tap(openSourceBox(), false);
            waitUntilShown(LocalizedStrings.serverConnectFailed);
        } finally {
            ReportHelper.serverUrl = server;
        }
    }

    private void closeNotices() throws Exception {
        // Each button is polled for before its tap, and one more second of clock runs after Cancel
        // before the store is used.
        waitUntilShown("Done");
        tap("Done");
        waitUntilShown("Cancel");
        tap("Cancel");
        Device.waitFor(1000);
    }

    /** Network replies come on other threads, in real time: runs the clock until the text shows. */
    private static void waitUntilShown(String text) throws Exception {
        // At most 100 steps of 200 ms, 20 seconds of clock, before the final assert names the
        // missing text.
        for (int i = 0; i < 100 && !shows(text); i++) {
            Device.waitFor(200);
        }
        assertTrue("not shown: " + text, shows(text));
    }

    private static void rateFirstWork(String value) throws Exception {
        // the stars over the first work's screenshot
        Device.touch(130, 416, 130, 416, 50);
        // The rating prompt takes the typed value; 7 and 0 in the test above are refused with
        // wrongRatingFormat.
        waitUntilShown(LocalizedStrings.pleaseInput);
        Device.type(value);
        tap("Done");
        Device.waitFor(1000);
    }

    private static void searchFor(String text) throws Exception {
        // The works list is found by climbing from the open-source box, which sits inside it; its
        // first EditText, depth-first, is the search field.
        WorkListView works = (WorkListView) findParent(openSourceBox(), WorkListView.class);
        TextView field = findField(works);
        // The toggle is tapped only while the field is hidden, so a later search reuses the open
        // field.
        if (!field.isShown()) {
            // the search toggle, right of the open-source box
            View box = openSourceBox();
            ViewGroup bar = (ViewGroup) box.getParent();
            Device.tap(bar.getChildAt(bar.indexOfChild(box) + 1), false);
        }
        // Cleared so the previous search text does not stay in front of the new one.
        field.setText("");
        Device.type(text);
        // Enter submits the search; two seconds of clock cover the reload.
        Device.enter();
        Device.waitFor(2000);
    }

    private static boolean showsView(Class<?> type) {
        List<View> all = new ArrayList<>();
        // Views of every window are gathered, so a view inside a dialog or play window counts too.
        for (View root : Device.windows()) {
            Device.collect(root, all);
        }
        for (View view : all) {
            if (type.isInstance(view)) {
                return true;
            }
        }
        return false;
    }

    private static TextView findField(ViewGroup group) {
        // Depth-first: a child group is searched in full before its later siblings; null when no
        // EditText lies below.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                TextView found = findField((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The check box right of the "Open Source" label. */
    private static View openSourceBox() {
        // Device.find locates the label by its text; the box is its next sibling in the same bar,
        // and searchFor takes the sibling after the box as the search toggle.
        View label = Device.find(LocalizedStrings.openSource);
        ViewGroup bar = (ViewGroup) label.getParent();
        return bar.getChildAt(bar.indexOfChild(label) + 1);
    }

    /**
     * Keeps the order given, so assertEquals on the lists checks the order too.
     */
    private static List<String> names(String... titles) {
        List<String> list = new ArrayList<>();
        for (String title : titles) {
            list.add(title);
        }
        return list;
    }

    /** The works the list shows, top to bottom, by their titles (the version cut off). */
    private static List<String> shownWorks() {
        WorkListView works = (WorkListView) findParent(openSourceBox(), WorkListView.class);
        List<String> titles = new ArrayList<>();
        // Reads the list's works entries rather than its rows on screen; an entry without an "en"
        // property is left out.
        for (int i = 0; i < works.works.size(); i++) {
            String title = works.works.elementAt(i).properties.get("en");
            if (title != null) {
                titles.add(title);
            }
        }
        return titles;
    }

    private static View findParent(View view, Class<?> type) {
        // The same upward walk as in StartTest, checking the view itself first.
        while (view != null && !type.isInstance(view)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
