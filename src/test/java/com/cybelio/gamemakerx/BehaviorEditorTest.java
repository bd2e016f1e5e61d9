/*
 * Tests the behaviour editor of an object type. Each test opens the blank prototype, creates an
 * object type through openBehaviours and adds behaviours by typing names into the adder. It then
 * drives row menus, the behaviour graph and value editors through Device and reads results back
 * through MainController's GameObject calls. Rows and their menu buttons are reached by reflection
 * on views held by StateListScreen.instance, so the helpers depend on those field names and on the
 * row layout. The last test builds editors directly and checks which view class each element type
 * gets.
 */
package com.cybelio.gamemakerx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import com.cybelio.gamemakerx.create.component.event.BehaviorPickerView;
import com.cybelio.gamemakerx.create.component.event.EventElementView;
import com.cybelio.gamemakerx.create.component.event.SystemInfoPanel;
import com.cybelio.gamemakerx.jniclass.JNIBehaviorInfo;
import com.cybelio.gamemakerx.jniclass.JNIEventElement;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.jniclass.JNIPropertyInfo;
import com.cybelio.gamemakerx.launcher.Device;
import com.cybelio.gamemakerx.objecteditor.ContentEditView;
import com.cybelio.gamemakerx.property.editor.StateListScreen;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Behaviours of an object type, their graph, triggers and actions, and values. */
public class BehaviorEditorTest extends AppTestBase {

    @Test
    public void behavioursAreAddedRenamedReorderedInsertedSwitchedAndDeleted() throws Exception {
        long hero = openBehaviours("Hero");
        addBehavior("Walk");
        addBehavior("Jump");
        // A name that differs from Walk only in case is refused with a notice, so two behaviours
        // remain.
        addBehavior("walk");
        assertTrue(shows(LocalizedStrings.insertBehaviorFailedNotice));
        tap("Done");
        assertEquals(2, MainController.GameObjectGetGenerationBehaviorsCount(hero));
        // Row menus list numbered entries; rename on row 0 changes Walk to Run.
        rowMenu(0, "2." + LocalizedStrings.rename);
        Device.type("Run");
        tap("Done");
        assertEquals("Run", MainController.GameObjectGetGenerationBehavior(hero, 0).iName);
        // held, row 1 is dragged above row 0
        Device.touch(500, 740, 500, 480, 300, 600);
        Device.waitFor(300);
        // After the drag, Jump is first and Run is row 1.
        assertEquals("Jump", MainController.GameObjectGetGenerationBehavior(hero, 0).iName);
        // Insert on row 1 adds Fly, which lands at index 2, after Run.
        rowMenu(1, "3." + LocalizedStrings.insert);
        Device.type("Fly");
        tap("Done");
        Device.waitFor(300);
        assertEquals("Fly", MainController.GameObjectGetGenerationBehavior(hero, 2).iName);
        // Switching row 1 to a parameterized entry sets its iType to 1.
        rowMenu(1, "1." + LocalizedStrings.switchToParameterizedEntry);
        assertEquals(1, MainController.GameObjectGetGenerationBehavior(hero, 1).iType);
        // Deleting row 0 (Jump) and confirming leaves Run and Fly, which is 2 behaviours with Run
        // first.
        rowMenu(0, "4." + LocalizedStrings.deleteLabel);
        tap("Done");
        assertEquals(2, MainController.GameObjectGetGenerationBehaviorsCount(hero));
        assertEquals("Run", MainController.GameObjectGetGenerationBehavior(hero, 0).iName);
    }

    @Test
    public void behaviourIsPushedDownPulledUpDerivedAndCancelled() throws Exception {
        long hero = openBehaviours("Hero");
        addBehavior("Walk");
        // Hero has no parent: pulling up leaves the behaviour where it is
        rowMenu(0, "5." + LocalizedStrings.pullUpToParent);
        assertEquals(hero, MainController.GameObjectGetGenerationBehavior(hero, 0).iGameObjectType);
        // The object's menu derives a child type named Mage from Hero.
        at(108, 158);
        step("3." + LocalizedStrings.derive);
        Device.type("Mage");
        step("Done");
        long mage = MainController.GameObjectGetType("Mage");
        at(74, 230);
        step(LocalizedStrings.behavior);
        // Pushing Walk down to Mage, the only child offered, leaves Hero with no behaviours and
        // gives Mage's row 0 to Mage.
        rowMenu(0, "6." + LocalizedStrings.pushDownToChild);
        step("1.Mage");
        assertEquals(0, MainController.GameObjectGetGenerationBehaviorsCount(hero));
        assertEquals(mage, MainController.GameObjectGetGenerationBehavior(mage, 0).iGameObjectType);
        at(208, 250);
        // After the pull-up Walk belongs to Hero again; derive on Mage's row 0 sets iIsDerived to
        // 1, and cancel derive sets it back to 0.
        rowMenu(0, "5." + LocalizedStrings.pullUpToParent);
        assertEquals(hero, MainController.GameObjectGetGenerationBehavior(hero, 0).iGameObjectType);
        rowMenu(0, "1." + LocalizedStrings.derive);
        step("Done");
        assertEquals(1, MainController.GameObjectGetGenerationBehavior(mage, 0).iIsDerived);
        rowMenu(0, "1." + LocalizedStrings.cancelDerive);
        step("Done");
        assertEquals(0, MainController.GameObjectGetGenerationBehavior(mage, 0).iIsDerived);
    }

    @Test
    public void parameterAndParameterObjectAreAdded() throws Exception {
        long hero = openBehaviours("Hero");
        addBehavior("Walk");
        // The image at index 1 of row 0 is tapped and confirmed, then the pick at 197, 410 is
        // confirmed; the parameter object read back is Hero.
        Device.tap(rowImage(0, 1), false);
        step("Done");
        at(197, 410);
        step("Done");
        rowMenu(0, "1." + LocalizedStrings.switchToParameterizedEntry);
        // Once the row is parameterized, its last image (index -1) adds the parameter value named
        // Speed.
        Device.tap(rowImage(0, -1), false);
        step("2." + LocalizedStrings.parameterValue);
        Device.type("Speed");
        step("Done");
        JNIBehaviorInfo walk = MainController.GameObjectGetGenerationBehavior(hero, 0);
        assertEquals("Speed", walk.iParameterName[0]);
        assertEquals("Hero", walk.iParameterObjectName[0]);
    }

    @Test
    public void graphNodesAreAddedRenamedAndDeleted() throws Exception {
        openBehaviours("Hero");
        addBehavior("Walk");
        step("Walk");
        // The branch node opens the behaviour picker, which Done closes before the next node is
        // added.
        addNode("2." + LocalizedStrings.branch, "Touched");
        assertTrue(BehaviorPickerView.instance.isShown());
        step("Done");
        addNode("1." + LocalizedStrings.action, "Move");
        step("Done");
        addNode("3." + LocalizedStrings.loop, "Thrice");
        // The loop's count field shows 1.0; the 3 typed there is stored as a long constant.
        step("1.0");
        Device.type("3");
        step("Done");
        step("Done");
        assertEquals(3, MainController.GameObjectBehaviorGetRepeatCount().iNumberConstsLong[0]);
        // the error action row reads apart from the action row and adds without a name
        Device.waitFor(1100);
        at(360, 1100);
        step("4." + LocalizedStrings.errorAction);
        // Node 0 is renamed Hit; the pre-name list reads Hit while the delete on node 1 is still
        // open, and is empty once it is confirmed, while the repeat count stays 3.
        nodeMenu(0, "2." + LocalizedStrings.rename);
        Device.type("Hit");
        step("Done");
        nodeMenu(1, "5." + LocalizedStrings.deleteLabel);
        assertEquals("Hit", MainController.GameObjectBehaviorGetPreName()[0]);
        step("Done");
        nodeMenu(1, "1." + LocalizedStrings.edit);
        assertEquals(0, MainController.GameObjectBehaviorGetPreName().length);
        assertEquals(3, MainController.GameObjectBehaviorGetRepeatCount().iNumberConstsLong[0]);
        step("Done");
        nodeMenu(0, "1." + LocalizedStrings.edit);
        assertTrue(BehaviorPickerView.instance.isShown());
    }

    @Test
    public void aSecondLinkIsDrawnAndBroken() throws Exception {
        openBehaviours("Hero");
        addBehavior("Walk");
        step("Walk");
        addNode("2." + LocalizedStrings.branch, "Touched");
        step("Done");
        addNode("1." + LocalizedStrings.action, "Move");
        step("Done");
        addNode("1." + LocalizedStrings.action, "Jump");
        step("Done");
        // one link only: there is nothing to break
        nodeMenu(1, "4." + LocalizedStrings.breakLink);
        assertEquals(1, MainController.GameObjectBehaviorGetPreName().length);
        // Touched is dragged onto Jump
        Device.waitFor(1100);
        Device.touch(360, 359, 360, 639, 300);
        // With Touched now linked to Jump, break link on node 2 lists Move and Touched; picking
        // 2.Touched leaves only Move.
        nodeMenu(2, "4." + LocalizedStrings.breakLink);
        assertArrayEquals(new String[] {"Move", "Touched"}, MainController.GameObjectBehaviorGetPreName());
        step("2.Touched");
        assertArrayEquals(new String[] {"Move"}, MainController.GameObjectBehaviorGetPreName());
    }

    @Test
    public void triggerAndActionArePickedAndConfigured() throws Exception {
        openBehaviours("Hero");
        addBehavior("Walk");
        step("Walk");
        addNode("2." + LocalizedStrings.branch, "Touched");
        // The environment float trigger is stored as trigger type 11.
        step(JNIEventElement.TRIGGER_DESCRIPTION_ENVIROMENT_FLOAT_RESTRICT);
        step("Done");
        assertEquals(11, MainController.GameObjectBehaviorGetTriggerType());
        addNode("1." + LocalizedStrings.action, "Push");
        step(LocalizedStrings.move);
        // the action's object is the behaviour's own, named Self
        assertTrue(shows(LocalizedStrings.self + ": Hero"));
        // The 0.0 field of the move action takes 5, which lands in the long constant of the second
        // event value; move is action type 3.
        step("0.0");
        Device.type("5");
        step("Done");
        step("Done");
        assertEquals(3, MainController.GameObjectBehaviorGetActionType());
        assertEquals(5, MainController.GameObjectBehaviorGetActionData().iEventValueData[1].iNumberConstsLong[0]);
    }

    @Test
    public void valueIsEditedAsConstantThenExpression() throws Exception {
        openBehaviours("Hero");
        addBehavior("Walk");
        step("Walk");
        addNode("3." + LocalizedStrings.loop, "Thrice");
        // -2.5 is typed into the loop count, then the value is switched from constant to math; it
        // reads back split as -2 in the long slot and -0.5 in the double slot, with value type 5.
        step("1.0");
        Device.type("-2.5");
        step("Done");
        step(LocalizedStrings.constant);
        step("3." + LocalizedStrings.math);
        step("Done");
        JNIEventValue count = MainController.GameObjectBehaviorGetRepeatCount();
        assertEquals(-2, count.iNumberConstsLong[0]);
        assertEquals(-0.5, count.iNumberConstsDouble[0], 0);
        assertEquals(5, count.iValueTypes[0]);
    }

    @Test
    public void valueIsTakenFromSystemInfoThenFromAnObjectProperty() throws Exception {
        openBehaviours("Hero");
        addBehavior("Walk");
        step("Walk");
        addNode("1." + LocalizedStrings.action, "Go");
        // The scene action's value is switched from constant to system info (option group 0, time
        // item), read back as value type 6 with tag 4 and item index 1.
        step(LocalizedStrings.scene);
        step(JNIEventElement.ACTION_DESCRIPTION_ENVIROMENT_SET_ACTIVE_SCENE_ACTION);
        step(LocalizedStrings.constant);
        step("5." + LocalizedStrings.systemInfo);
        step(SystemInfoPanel.OPTIONS[0][0]);
        step(LocalizedStrings.time);
        at(48, 1025);
        step("Done");
        step("Done");
        JNIEventValue value = MainController.GameObjectBehaviorGetActionData().iEventValueData[0];
        assertEquals(6, value.iValueTypes[0]);
        assertEquals(4, value.iSystemInfoTag[0]);
        assertEquals(1, value.iSystemInfoItemIndex[0]);
        // Editing again, the value is switched to object property: 359, 603 picks the object and
        // the X row the property, giving value type 2 with the built-in X index.
        nodeMenu(0, "1." + LocalizedStrings.edit);
        step(LocalizedStrings.systemInfo);
        step("2." + LocalizedStrings.objectProperty);
        at(359, 603);
        // the X row of the built-in properties
        at(65, 865);
        step("Done");
        step("Done");
        value = MainController.GameObjectBehaviorGetActionData().iEventValueData[0];
        assertEquals(2, value.iValueTypes[0]);
        assertEquals(JNIPropertyInfo.BUILDIN_PROPERTYINDEX_X, value.iObjectPropertyID[0]);
    }

    /** The editor each element type gets, for actions and for triggers. */
    @Test
    public void eachElementTypeGetsItsEditor() throws Exception {
        openBehaviours("Hero");
        // The picker only hosts the editors. Elements built with 1 as their first argument go to
        // createEditor as actions, and those built with 0 go to createConditionView as triggers.
        BehaviorPickerView picker = new BehaviorPickerView(controller.get());
        Object[][] actions = {
                {0, "choice2.ChoiceEvent"}, {1, "choice2.StateSelectParam"}, {38, "behaviorparam.BehaviorParamView"},
                {42, "choice.ChoiceElement"}, {40, "elements.ValueListEvent"}, {43, "choice2.ValueListEvent"}, {25, "values.SingleValueEditor"}};
        // Each pair is an element type and the class name, under the event package, that it must
        // map to.
        for (Object[] a : actions) {
            EventElementView editor = EventElementView.createEditor(picker, 1, new JNIEventElement(1, (Integer) a[0], 1));
            assertEquals("com.cybelio.gamemakerx.create.component.event." + a[1], editor.getClass().getName());
        }
        Object[][] triggers = {{1, "editor.ObjectStateEditor"}, {5, "shapes.ShapeTagSelector"}, {19, "editor.SingleValueEditor"}, {11, "choice3.BoolChoiceEvent"}};
        for (Object[] t : triggers) {
            EventElementView editor = EventElementView.createConditionView(picker, 1, new JNIEventElement(0, (Integer) t[0], 1));
            assertEquals("com.cybelio.gamemakerx.create.component.event." + t[1], editor.getClass().getName());
        }
    }

    // ---- steps ----

    /** Opens the blank prototype, creates an object type in the objects section and shows its behaviours. */
    private long openBehaviours(String type) throws Exception {
        openBlankProject();
        long id = createObjectType(type);
        step(LocalizedStrings.behavior);
        return id;
    }

    private static void addBehavior(String name) throws Exception {
        // The adder is the private behaviorAdder view, reached by reflection.
        Device.tap(field(StateListScreen.instance, "behaviorAdder"), false);
        Device.type(name);
        tap("Done");
        Device.waitFor(300);
    }

    /** Opens the menu of behaviour row i and picks an entry. */
    private static void rowMenu(int row, String entry) throws Exception {
        // Child 4 of a row view is its menu button.
        ViewGroup list = (ViewGroup) field(StateListScreen.instance, "behaviorList");
        Device.tap(((ViewGroup) list.getChildAt(row)).getChildAt(4), false);
        tap(entry);
        Device.waitFor(300);
    }

    /** The i-th image (icon or add button) of a behaviour row, from the end when i is negative. */
    private static View rowImage(int row, int i) throws Exception {
        // Collects every view in the row and keeps only exact ImageView instances, dropping
        // subclasses; a negative i counts from the end, so -1 is the last.
        List<View> all = new ArrayList<>();
        Device.collect(((ViewGroup) field(StateListScreen.instance, "behaviorList")).getChildAt(row), all);
        all.removeIf(v -> v.getClass() != android.widget.ImageView.class);
        return all.get(i < 0 ? all.size() + i : i);
    }

    /** A tap on the empty graph asks for a node kind and its name. */
    private static void addNode(String kind, String name) throws Exception {
        // The 1100 ms wait lets enough time pass since the last graph tap; 360, 1100 is the empty
        // graph area below the nodes.
        Device.waitFor(1100);
        at(360, 1100);
        step(kind);
        Device.type(name);
        step("Done");
    }

    /** Node i of the graph, tapped once the debounce has passed, and an entry of its menu. */
    private static void nodeMenu(int node, String entry) throws Exception {
        Device.waitFor(1100);
        // Nodes sit 140 px apart from y 359, so node 2 is at 639, which is the drop point of the
        // drag in aSecondLinkIsDrawnAndBroken.
        at(360, 359 + 140 * node);
        step(entry);
    }

    private static View field(Object owner, String name) throws Exception {
        // The field is looked up on ContentEditView, not on the owner's runtime class, so the name
        // must be declared there; setAccessible lets the private field be read.
        Field f = ContentEditView.class.getDeclaredField(name);
        f.setAccessible(true);
        return (View) f.get(owner);
    }
}
