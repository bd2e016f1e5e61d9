/*
 * Drives the object types section of a project installed from the Prototypes store, then checks
 * names, parent links and physics values through MainController. Each test calls openObjects
 * first. After that, types are addressed by slot position: slot i's label is at x 74 + 134·i, and
 * the add button moves one slot right with each type, so with one type it is at 208. touch and tap
 * both wait 300 ms after each input so the screen settles before the next step.
 */
package com.cybelio.gamemakerx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.cybelio.gamemakerx.launcher.Device;
import org.junit.Test;

/** Object types made, derived, refused, exported and imported, physics values. */
public class ObjectTypesTest extends AppTestBase {
    @Test
    public void createDeriveAndARefusedDelete() throws Exception {
        openObjects();
        create(74, "Hero");
        create(208, "Enemy");
        // A third create with the name Hero is refused with a notice that ok dismisses.
        create(342, "Hero");
        assertTrue(shows("\"Hero\" exists."));
        tap(LocalizedStrings.ok);
        long hero = MainController.GameObjectGetType("Hero");
        // Slot 0 is Hero, so Boss is derived from it.
        menu(0, "3." + LocalizedStrings.derive);
        Device.type("Boss");
        tap(LocalizedStrings.ok);
        assertEquals(hero, MainController.GameObjectGetParentType(MainController.GameObjectGetType("Boss")));
        // Deleting Hero is refused because Boss derives from it, and Hero's id stays the same.
        menu(0, "6." + LocalizedStrings.deleteLabel);
        tap(LocalizedStrings.ok);
        assertTrue(shows("\"Boss\" derives from it."));
        assertEquals(hero, MainController.GameObjectGetType("Hero"));
    }

    @Test
    public void exportedTypeComesBackOnImport() throws Exception {
        openObjects();
        create(74, "Hero");
        tap(LocalizedStrings.physics);
        // The gravity scale is set before the export so the import can be checked for it.
        setValue(LocalizedStrings.gravityScale, "2.5");
        menu(0, "4." + LocalizedStrings.export);
        tap(LocalizedStrings.no);
        tap(LocalizedStrings.ok);
        // Renaming to Hero2 frees the name Hero, so the first import makes a new type rather than
        // matching an existing one.
        menu(0, "1." + LocalizedStrings.rename);
        Device.type("Hero2");
        tap(LocalizedStrings.ok);
        importHero(208);
        assertTrue(shows(LocalizedStrings.importNewMessage));
        tap(LocalizedStrings.ok);
        long hero = MainController.GameObjectGetType("Hero");
        assertNotEquals(MainController.GameObjectGetType("Hero2"), hero);
        assertEquals(2.5f, MainController.GameObjectGetGravityScale(hero), 0);
        // With two types the add button is at 342; importing the same file again now finds Hero
        // existing.
        importHero(342);
        assertTrue(shows(LocalizedStrings.importExistingMessage));
    }

    /** The physics prompts take numbers only, and no negative scale or damping. */
    @Test
    public void physicsPromptsKeepOnlyValidNumbers() throws Exception {
        openObjects();
        create(74, "Hero");
        tap(LocalizedStrings.physics);
        long hero = MainController.GameObjectGetType("Hero");
        // Neither "abc" nor "-1" is kept, so the damping is still 0; "0.25" is kept and shown on
        // the page.
        setValue(LocalizedStrings.linearDamping, "abc");
        setValue(LocalizedStrings.linearDamping, "-1");
        assertEquals(0f, MainController.GameObjectGetLinearDamping(hero), 0);
        setValue(LocalizedStrings.linearDamping, "0.25");
        assertEquals(0.25f, MainController.GameObjectGetLinearDamping(hero), 0);
        assertTrue(shows("0.25"));
    }

    /** Installs the platformer prototype from the store, opens it and shows the objects section. */
    private void openObjects() throws Exception {
        tap(LocalizedStrings.ok);
        Device.waitFor(1000);
        tap(LocalizedStrings.cancel);
        tap("Prototypes");
        Device.waitFor(2000);
        tap("Download Project");
        Device.waitFor(3000);
        tap(LocalizedStrings.ok);
        touch(296, 41);
        touch(116, 199);
        Device.waitFor(2000);
        tap(LocalizedStrings.resources);
        tap(LocalizedStrings.component);
    }

    /** The add button stands after the last type of the folder. */
    private void create(int addX, String name) throws Exception {
        touch(addX, 228);
        tap("1." + LocalizedStrings.create);
        Device.type(name);
        tap(LocalizedStrings.ok);
    }

    /** A tap on a type selects it; the selected type's menu button sits at its label's right. */
    private void menu(int index, String item) throws Exception {
        // For slot 1 this taps x 208; the menu button is 34 pixels further right and 10 higher.
        touch(74 + 134 * index, 168);
        touch(108 + 134 * index, 158);
        tap(item);
    }

    /** The value button stands right of its label on the physics page. */
    private void setValue(String label, String value) throws Exception {
        View row = Device.find(label);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // Taps 60 pixels in from the right edge of the screen, at the vertical centre of the
        // label's row.
        touch(LayoutMetrics.screenWidth - 60, at[1] + row.getHeight() / 2);
        Device.type(value);
        tap(LocalizedStrings.ok);
    }

    private void importHero(int addX) throws Exception {
        touch(addX, 228);
        tap("3." + LocalizedStrings.addMenuFromFile + " (" + LocalizedStrings.fileType + ": .obj)");
        // Walks the file picker's folders down to Hero.obj, where the test expects the export to
        // have written it.
        tap("GM_CREATIVE_GEAR");
        tap("_export");
        tap("_object");
        tap("Hero.obj");
        tap(LocalizedStrings.ok);
    }

    private static void touch(int x, int y) throws Exception {
        // A touch that starts and ends at the same point acts as a tap.
        Device.touch(x, y, x, y, 50);
        Device.waitFor(300);
    }

    /**
     * Hides AppTestBase.tap so that every tap in this class is followed by the same 300 ms wait.
     */
    protected static void tap(String text) throws InterruptedException {
        AppTestBase.tap(text);
        Device.waitFor(300);
    }
}
