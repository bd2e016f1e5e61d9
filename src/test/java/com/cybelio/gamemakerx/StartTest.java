/*
 * Drives the app's start and home screen through Device taps and clock steps, from the state
 * AppTestBase leaves after startApp. Every test but the first begins with closeNotices, which taps
 * Done on the server notice and, after a second of clock, Cancel on the version prompt, the order
 * the first test checks in detail. tapTab finds the picture-only tab buttons by computing their
 * place from LayoutMetrics, and findParent climbs the view tree to the enclosing view of a type.
 */
package com.cybelio.gamemakerx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.cybelio.gamemakerx.dialogs.ProjectListView;
import com.cybelio.gamemakerx.launcher.Device;
import com.cybelio.gamemakerx.store.StoreView;
import com.cybelio.gamemakerx.ugc.UgcVoting;
import com.cybelio.testing.NoExit;
import org.junit.Test;

/** The start, the home tabs, leaving the app and coming back. */
public class StartTest extends AppTestBase {
    @Test
    public void startShowsNoticesFromTheServerThenTheHomeScreen() throws Exception {
        assertTrue(shows("Welcome! This announcement comes from the server stand-in.\nIts text lives in stubs/server-data/store/note.txt."));
        tap("Done");
        // One second of clock runs between the notice and the version prompt; closeNotices waits
        // the same before its Cancel.
        Device.waitFor(1000);
        assertTrue(shows(LocalizedStrings.newVersionPrompt + "\n\nVersion 1.324 (76) is the current version; no update is needed."));
        tap("Cancel");
        assertNotNull(MainController.instance.mainView);
        assertTrue(shows("Demos"));
        // the config's keys 15 and 28 arrived, so the ad gates are open
        assertNotNull(MainController.instance.serverConfig.get(15));
        assertNotNull(MainController.instance.serverConfig.get(28));
        assertFalse(MainController.shouldHideAds());
        // the 1110 tables: per key its names and ids, in the server's order
        assertArrayEquals(new String[] {"All", "Characters", "Items"}, UgcVoting.stringTable.get(4));
        assertArrayEquals(new int[] {0, 1, 2}, UgcVoting.intTable.get(4));
    }

    @Test
    public void homeTabsSwitchBetweenStoreAndMyProjects() throws Exception {
        closeNotices();
        MainTabView home = (MainTabView) MainController.instance.mainView;
        assertEquals(View.VISIBLE, findParent(Device.find("Demos"), StoreView.class).getVisibility());
        tapTab(1);
        assertEquals(1, home.selectedTab);
        assertEquals(View.VISIBLE, ProjectListView.instance.getVisibility());
        assertFalse(shows("Demos"));
        tapTab(0);
        assertEquals(0, home.selectedTab);
        assertFalse(ProjectListView.instance.isShown());
    }

    @Test
    public void backOnHomeAsksBeforeQuitting() throws Exception {
        closeNotices();
        Device.back(controller);
        assertTrue(shows(LocalizedStrings.quitAppPrompt));
        tap("Cancel");
        assertFalse(controller.get().isFinishing());
        Device.back(controller);
        // The quit path calls System.exit(0); NoExit turns it into a SecurityException with the
        // message "exit 0" instead of ending the JVM, and the previous manager comes back in
        // finally so it never stays installed.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            tap("Done");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The finish is still seen after the exit call was turned into an exception.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void resumingAfterAMinuteShowsTheSplashAgainAndNoAd() throws Exception {
        closeNotices();
        int views = MainController.instance.rootLayout.getChildCount();
        controller.pause();
        // Sixty-one seconds of paused clock, just over the minute after which the test name says
        // the splash returns.
        Device.waitFor(61000);
        controller.resume();
        // Running zero time lets the posted resume work run, which adds the splash as one extra
        // child of the root.
        Device.waitFor(0);
        assertEquals(views + 1, MainController.instance.rootLayout.getChildCount());
        // After 1.5 s the splash has taken itself off, and no interstitial or banner was set up on
        // this return.
        Device.waitFor(1500);
        assertEquals(views, MainController.instance.rootLayout.getChildCount());
        assertNull(MainController.instance.interstitialAd);
        assertFalse(MainController.instance.bannerShown);
    }

    private void closeNotices() throws Exception {
        tap("Done");
        Device.waitFor(1000);
        tap("Cancel");
    }

    /** The tab buttons carry pictures only, so they are found by their place in the tab bar. */
    private static void tapTab(int index) throws Exception {
        // The bar is centred: from the screen width go the right block plus one tab, and the two
        // tabs with their spacing; half the rest is the left edge. Say width 720, tab 100, spacing
        // 30, right block 300: left = (720 - 400 - 230) / 2 = 45, and tab 1's centre is at 45 +
        // 130 + 50 = 225.
        int tab = LayoutMetrics.buttonHeight;
        int spacing = (int) (LayoutMetrics.marginLarge * 1.5f);
        int rightWidth = LayoutMetrics.marginMedium + (int) (LayoutMetrics.buttonHeight * 2.35f) + LayoutMetrics.marginSmall;
        int left = (LayoutMetrics.screenWidth - (rightWidth + tab) - (tab * 2 + spacing)) / 2;
        // A tap without movement at the tab's centre column, 10 pixels below half the button
        // height.
        Device.touch(left + (tab + spacing) * index + tab / 2, tab / 2 + 10, left + (tab + spacing) * index + tab / 2, tab / 2 + 10, 50);
    }

    private static View findParent(View view, Class<?> type) {
        // Checks the view itself first, then each parent in turn; null when a null parent is
        // reached without a match.
        while (view != null && !type.isInstance(view)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
