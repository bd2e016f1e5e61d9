/*
 * Drives the object editor through simulated taps, typing and drags, then checks each result by
 * reading the engine's object data through MainController. Each test starts from a blank project
 * and a newly made object type whose id is kept for those reads. The helpers find list rows by
 * their visible text, reach private views of StateListScreen.instance by reflection, and open a
 * row's menu by tapping one of its child buttons. The steps depend on one another: a row must
 * exist before row or rowMenu can find it, and an editor must be open before name types into it.
 */
package com.cybelio.gamemakerx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.cybelio.gamemakerx.animation.AnimationPanel;
import com.cybelio.gamemakerx.launcher.Device;
import com.cybelio.gamemakerx.objecteditor.ContentEditView;
import com.cybelio.gamemakerx.property.editor.StateListScreen;
import com.cybelio.gamemakerx.ui.GridItemView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** An object type's default and custom properties and its states. */
public class ObjectPropertiesTest extends AppTestBase {
    @Test
    public void defaultAndCustomPropertiesAreEdited() throws Exception {
        // The returned id of the new type is what the MainController getters below are asked
        // about.
        long hero = openObjects("Hero");
        step(LocalizedStrings.property);
        step(LocalizedStrings.layerOrderProperty);
        // The value button shows the current value as text, so "0.0" is tapped here, and after the
        // save to 3 the same button is found as "3.0".
        step("0.0");
        Device.type("3");
        step("Done");
        step(LocalizedStrings.saveText);
        // The typed "3" is read back as 3 from the first slot of iNumberConstsLong.
        assertEquals(3, MainController.GameObjectGetBuildInPropertyEValue(hero, -5).iNumberConstsLong[0]);
        // a change that is cancelled leaves the saved value
        step(LocalizedStrings.layerOrderProperty);
        step("3.0");
        Device.type("4");
        step("Done");
        step(LocalizedStrings.cancel);
        assertEquals(3, MainController.GameObjectGetBuildInPropertyEValue(hero, -5).iNumberConstsLong[0]);

        // addPropertyIcon is not public on the screen, so field reads it by reflection before it
        // is tapped.
        Device.tap(field(StateListScreen.instance, "addPropertyIcon"), false);
        name("hp");
        step(LocalizedStrings.saveText);
        Device.touch(360, 1000, 360, 500, 300);
        // Button 2 marks a property row; entry "1." adds a new property through hp's menu.
        rowMenu("hp", 2, "1." + LocalizedStrings.add);
        name("title");
        at(243, 114);
        // title takes the string type, which the check on its type at index 0 below reads as 1.
        step("2." + LocalizedStrings.stringType);
        step(LocalizedStrings.saveText);
        rowMenu("hp", 2, "1." + LocalizedStrings.add);
        // "HP" differs from the existing "hp" only by case and is refused with the wrong-format
        // notice; Done closes the notice and cancel drops the draft, so the count stays 2.
        name("HP");
        step(LocalizedStrings.saveText);
        assertTrue(shows(LocalizedStrings.wrongInputFormat));
        step("Done");
        step(LocalizedStrings.cancel);
        assertEquals(2, MainController.GameObjectGetGenerationPropertiesCount(hero));
        // title, added through hp's menu, sits above hp at index 0 until the drag below.
        assertEquals(1, MainController.GameObjectGetGenerationPropertyTop2Down(hero, 0).iPropertyType);
        assertTrue(shows(LocalizedStrings.stringType));

        // held by its type tag, hp is dragged above title
        int[] hp = center(row("hp").getChildAt(0));
        // Drags from the tag's centre 120 pixels straight up; the wait lets the move finish before
        // the order is read.
        Device.touch(hp[0], hp[1], hp[0], hp[1] - 120, 300, 600);
        Device.waitFor(500);
        assertEquals("hp", MainController.GameObjectGetGenerationPropertyTop2Down(hero, 0).iPropertyName);
        // After the drag title is at index 1; entry "2." deletes it and Done confirms, leaving
        // only hp.
        rowMenu("title", 2, "2." + LocalizedStrings.deleteLabel);
        step("Done");
        assertEquals(1, MainController.GameObjectGetGenerationPropertiesCount(hero));
    }

    @Test
    public void propertiesAndStatesMoveBetweenParentAndChild() throws Exception {
        long hero = openObjects("Hero");
        // Selects the first type and then taps its menu button, to the right of its label.
        at(74, 168);
        at(108, 158);
        step("3." + LocalizedStrings.derive);
        Device.type("Boss");
        step("Done");
        // Boss is looked up by name so its id can be compared with Hero's below.
        long boss = MainController.GameObjectGetType("Boss");
        addState("Fly");
        rowMenu("Fly", 1, "3." + LocalizedStrings.pullUpToParent);
        // After the pull-up Fly is still first in Boss's top-down list, but its owning type is now
        // Hero.
        assertEquals(hero, MainController.ObjectGetGenerationStateTop2Down(boss, -1, 0).iGameObjectType);
        step(LocalizedStrings.property);
        Device.tap(field(StateListScreen.instance, "addPropertyIcon"), false);
        name("armor");
        step(LocalizedStrings.saveText);
        rowMenu("armor", 2, "3." + LocalizedStrings.pullUpToParent);
        // armor, pulled up like Fly, is listed for Boss while owned by Hero.
        assertEquals(hero, MainController.GameObjectGetGenerationPropertyTop2Down(boss, 0).iGameObjectType);

        // in the parent, a saved change asks whether the children take it too
        at(74, 168);
        step(LocalizedStrings.layerOrderProperty);
        step("0.0");
        Device.type("3");
        step("Done");
        step(LocalizedStrings.saveText);
        // Done answers the update prompt, and Boss then reads the new value 3 as well.
        step("Done");
        assertEquals(3, MainController.GameObjectGetBuildInPropertyEValue(boss, -5).iNumberConstsLong[0]);
        // Saving armor again in the parent, even unchanged, raises the same prompt.
        step("armor");
        step(LocalizedStrings.saveText);
        assertTrue(shows(LocalizedStrings.updateDerivedPrompt));
        step("Done");
        // Entry "4." pushes armor down; "1.Boss" picks the child, after which Hero owns no
        // properties and Boss owns armor.
        rowMenu("armor", 2, "4." + LocalizedStrings.pushDownToChild);
        step("1.Boss");
        step("Done");
        assertEquals(0, MainController.GameObjectGetGenerationPropertiesCount(hero));
        assertEquals(boss, MainController.GameObjectGetGenerationPropertyTop2Down(boss, 0).iGameObjectType);
        // Back on the object page the state rows are listed, so Fly's menu can be opened with
        // button 1.
        step(LocalizedStrings.object);
        rowMenu("Fly", 1, "4." + LocalizedStrings.pushDownToChild);
        step("1.Boss");
        step("Done");
        assertEquals(0, MainController.ObjectGetGenerationStatesCount(hero));
        assertEquals(boss, MainController.ObjectGetGenerationStateTop2Down(boss, -1, 0).iGameObjectType);
    }

    @Test
    public void statesTakeAnimationsAndRefuseATakenName() throws Exception {
        openBlankProject();
        step("Slice");
        step(LocalizedStrings.anime);
        for (String anime : new String[] { "walk", "jump" }) {
            AnimationPanel.instance.contentList.onAddRequested();
            // The wait gives the add request's menu time to show before its entries are stepped.
            Device.waitFor(300);
            step("1." + LocalizedStrings.importNew);
            step("1." + LocalizedStrings.keyframeAnime);
            Device.type(anime);
            step("Done");
        }
        // walk is the first item of the first group; jump, added second, is item 1.
        long walk = AnimationPanel.instance.contentList.getContentID(0, 0);
        step(LocalizedStrings.anime);
        long hero = createObjectType("Hero");

        // addButton is reached by reflection like addPropertyIcon and opens a new state's editor.
        Device.tap(field(StateListScreen.instance, "addButton"), false);
        name("Idle");
        // direction 0 takes walk from the gallery
        at(480, 220);
        at(205, 330);
        step("Done");
        step(LocalizedStrings.saveLabel);
        addState("Run");
        // Idle holds walk in direction 0, while Run, saved with no pick, holds -1 there.
        assertEquals(walk, MainController.ObjectGetGenerationStateTop2Down(hero, -1, 0).iStateAnimationID[0]);
        assertEquals(-1, MainController.ObjectGetGenerationStateTop2Down(hero, -1, 1).iStateAnimationID[0]);

        // a frame that Idle holds in direction 1 (as an older project may) stays a frame when Idle is saved again
        long jump = AnimationPanel.instance.contentList.getContentID(0, 1);
        // The state is altered directly in the engine data, bypassing the editor, to set up a
        // frame in direction 1.
        MainController.ObjectGetGenerationStateTop2Down(hero, -1, 0).iStateShowType[1] = 0;
        MainController.ObjectGetGenerationStateTop2Down(hero, -1, 0).iStateFrameID[1] = jump;
        // The row's third child opens that state's editor.
        Device.tap(row("Idle").getChildAt(2), false);
        step(LocalizedStrings.saveLabel);
        assertEquals(0, MainController.ObjectGetGenerationStateTop2Down(hero, -1, 0).iStateShowType[1]);
        assertEquals(jump, MainController.ObjectGetGenerationStateTop2Down(hero, -1, 0).iStateFrameID[1]);

        // Run renamed to a taken name (case aside) is refused
        Device.tap(row("Run").getChildAt(2), false);
        // "idle" matches "Idle" once case is ignored, so the save shows the name-exists notice and
        // cancel keeps "Run".
        name("idle");
        step(LocalizedStrings.saveLabel);
        assertTrue(shows(LocalizedStrings.nameExists));
        step("Done");
        step(LocalizedStrings.cancel);
        assertEquals("Run", MainController.ObjectGetGenerationStateTop2Down(hero, -1, 1).iStateName);

        // held by its name, Run is dragged above Idle; then Idle is deleted
        int[] run = center(row("Run").getChildAt(0));
        // A 200-pixel upward drag from Run's name moves it to index 0, leaving Idle at index 1.
        Device.touch(run[0], run[1], run[0], run[1] - 200, 300, 600);
        Device.waitFor(500);
        assertEquals("Run", MainController.ObjectGetGenerationStateTop2Down(hero, -1, 0).iStateName);
        rowMenu("Idle", 1, "2." + LocalizedStrings.deleteLabel);
        step("Done");
        assertEquals(1, MainController.ObjectGetGenerationStatesCount(hero));
    }

    private static long openObjects(String type) throws Exception {
        openBlankProject();
        return createObjectType(type);
    }

    /** Names the state or property in the open editor through its name button. */
    private static void name(String name) throws Exception {
        at(450, 40);
        Device.type(name);
        step("Done");
    }

    /**
     * Opens a new-state editor, names the state and saves it; it runs on the editor currently
     * open.
     */
    private static void addState(String name) throws Exception {
        Device.tap(field(StateListScreen.instance, "addButton"), false);
        name(name);
        step(LocalizedStrings.saveLabel);
    }

    /** Opens the menu of a state (button 1) or property (button 2) row and picks an entry. */
    private static void rowMenu(String name, int button, String entry) throws Exception {
        Device.tap(row(name).getChildAt(button), false);
        step(entry);
    }

    /** The list row whose name label or button shows this name. */
    private static ViewGroup row(String name) {
        // Views are gathered from the first window only.
        List<View> all = new ArrayList<>();
        Device.collect(Device.windows().get(0), all);
        for (View view : all) {
            if (view instanceof TextView && view.getParent() instanceof GridItemView) {
                String text = ((TextView) view).getText().toString().trim();
                // The trimmed label must equal the name or begin with the name and a space, so
                // "hp" matches a label with text after a space but not "hpx"; the comparison is
                // case-sensitive.
                if (text.equals(name) || text.startsWith(name + " ")) return (ViewGroup) view.getParent();
            }
        }
        // No match ends the test with this exception.
        throw new IllegalArgumentException("no row " + name);
    }

    private static int[] center(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The point is the centre in window coordinates; a view at (100, 200) that is 80 by 40
        // gives (140, 220).
        return new int[] { at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2 };
    }

    private static View field(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        while (true) {
            try {
                // The field is looked up in the runtime class first, then in each superclass in
                // turn, so one declared in a parent class is also found.
                Field f = type.getDeclaredField(name);
                // setAccessible lets a private field be read; the value is cast to View.
                f.setAccessible(true);
                return (View) f.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
    }
}
