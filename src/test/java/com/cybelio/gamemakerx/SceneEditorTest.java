package com.cybelio.gamemakerx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import com.cybelio.gamemakerx.behavior.editor.SceneEditView;
import com.cybelio.gamemakerx.launcher.Device;
import com.cybelio.gamemakerx.options.TileLayerScreen;
import org.junit.Test;

/** The scenes section of an opened project and the scene editor, and an editor canvas full screen. */
public class SceneEditorTest extends AppTestBase {

    /** The blank template unpacked as the store's install does, opened, and its scenes section shown. */
    static void openScenes() throws Exception {
        openBlankProject();
        step(LocalizedStrings.resources);
        step(LocalizedStrings.scenes);
    }

    static void type(String text) throws Exception {
        Device.type(text);
        step("Done");
    }

    /** The menu button of the i-th scene of the shown folder. */
    static void menu(int i, String item) throws Exception {
        at(199 + 235 * (i % 3), 177 + 301 * (i / 3));
        step(item);
    }

    static String names() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < MainController.SceneGetCount(); i++) {
            names.append(names.length() > 0 ? "," : "").append(MainController.SceneGetName(i)).append('/').append(MainController.SceneGetFolderIndex(i));
        }
        return names.toString();
    }

    /** A new scene opens in the editor; a taken name is refused with the engine's message. */
    @Test
    public void newSceneOpensTheEditorAndATakenNameIsRefused() throws Exception {
        openScenes();
        assertEquals("Scene1/0", names());
        at(360, 288);
        step("1." + LocalizedStrings.newScene);
        type("scene1");
        assertTrue(shows("\"scene1\" exists."));
        step("Done");
        at(360, 288);
        step("1." + LocalizedStrings.newScene);
        type("Level 2");
        assertEquals("Scene1/0,Level 2/0", names());
        assertTrue(shows("Level 2"));
        step(LocalizedStrings.ok);
        assertTrue(shows("1: Level 2"));
    }

    /** Rename (a taken name refused), clone, reorder by drag, move to a folder, delete; the last scene stays. */
    @Test
    public void scenesAreRenamedClonedReorderedMovedAndDeletedButTheLastStays() throws Exception {
        openScenes();
        menu(0, "3." + LocalizedStrings.clone);
        menu(1, "1." + LocalizedStrings.rename);
        type("Boss");
        menu(1, "1." + LocalizedStrings.rename);
        type("SCENE1");
        assertTrue(shows(LocalizedStrings.nameExists));
        step("Done");
        assertEquals("Scene1/0,Boss/0", names());
        Device.touch(360, 320, 125, 320, 300, 600);
        assertEquals("Boss/0,Scene1/0", names());
        at(330, 95);
        type("Bonus");
        step(LocalizedStrings.defaultFolderName);
        menu(0, "4." + LocalizedStrings.moveTo);
        step("2.Bonus");
        assertEquals("Scene1/0,Boss/1", names());
        menu(0, "5." + LocalizedStrings.deleteLabel);
        step("Cancel");
        menu(0, "5." + LocalizedStrings.deleteLabel);
        step("Done");
        assertEquals("Boss/1", names());
        step("Bonus");
        menu(0, "5." + LocalizedStrings.deleteLabel);
        assertTrue(shows(LocalizedStrings.keepOneScene));
        assertEquals(1, MainController.SceneGetCount());
    }

    /** Two object types made in the objects section, then placed from the scene editor's picker; the top one (Coin) is returned. */
    static int placeHeroAndCoin() throws Exception {
        openScenes();
        step(LocalizedStrings.scenes);
        step(LocalizedStrings.component);
        for (String name : new String[] {"Hero", "Coin"}) {
            at(name.equals("Hero") ? 74 : 208, 228);
            step("1.Create");
            type(name);
        }
        step(LocalizedStrings.component);
        step(LocalizedStrings.scenes);
        at(125, 320);
        at(31, 206);
        at(197, 410);
        at(432, 410);
        step("Done");
        assertEquals(2, MainController.SceneGetGameObjectsCount(0));
        return MainController.SceneGetGameObjectID(0, 1);
    }

    /** A placed instance's properties open in the property panel and are handed back on done. */
    @Test
    public void aPlacedInstanceIsEditedInThePropertyPanel() throws Exception {
        int coin = placeHeroAndCoin();
        Device.touch(360, 749, 360, 749, 50);
        at(673, 888);
        assertTrue(shows(MainController.SceneGetGameObjectName(coin)));
        step("Done");
        assertTrue(shows(LocalizedStrings.ok));
        assertEquals(coin, MainController.SceneGetGameObjectInformation(0, coin).iUID);
    }

    /** Two types placed from the picker, selected, moved, copied and deleted; a hidden depth group cannot be hit. */
    @Test
    public void objectsArePlacedSelectedMovedCopiedDeletedAndHiddenByDepth() throws Exception {
        int coin = placeHeroAndCoin();
        float[] before = MainController.SceneGetGameObjectXYAngle(0, coin);
        Device.touch(360, 749, 460, 749, 300);
        assertEquals(before[0] + 100, MainController.SceneGetGameObjectXYAngle(0, coin)[0], 0.01f);
        at(673, 1032);
        type("2");
        assertTrue(MainController.SceneGetGameObjectsCount(0) > 2);
        int placed = MainController.SceneGetGameObjectsCount(0);
        at(673, 1104);
        step("Cancel");
        at(673, 1104);
        step("Done");
        assertEquals(placed - 1, MainController.SceneGetGameObjectsCount(0));
        at(673, 1176);
        View label = Device.find(LocalizedStrings.depth + " = 0");
        ViewGroup rows = (ViewGroup) label.getParent();
        Device.tap(rows.getChildAt(rows.indexOfChild(label) - 1), false);
        step("Done");
        assertEquals(0, MainController.SceneIsGameObjectDepthGroupVisible(0, coin));
        float x = MainController.SceneGetGameObjectXYAngle(0, coin)[0];
        Device.touch(360, 749, 460, 749, 300);
        assertEquals(x, MainController.SceneGetGameObjectXYAngle(0, coin)[0], 0.01f);
    }

    /** The scene settings keep what is chosen; a negative gravity is ignored. */
    @Test
    public void sceneSettingsKeepWhatIsChosen() throws Exception {
        openScenes();
        at(125, 320);
        step("30");
        step("5.50");
        step("10.0");
        type("-3");
        step("10.0");
        type("5");
        step(LocalizedStrings.portrait);
        step("2." + LocalizedStrings.landscape);
        step("100.0%");
        type("150");
        at(149, 1104);
        step("3." + LocalizedStrings.thirdAdaptMode);
        step("100%");
        type("50");
        assertEquals(50, MainController.SceneGetFPS());
        assertEquals(5f, MainController.SceneGetGravity(0), 0f);
        assertEquals(1, MainController.SceneGetOrient(0));
        assertEquals(1.5f, MainController.SceneGetCameraScale(0), 0f);
        assertEquals(2, MainController.SceneGetAdapt(0));
        assertEquals(0.5f, MainController.SceneGetCanvasScale(0), 0f);
        assertTrue(shows("50%"));
        step(LocalizedStrings.ok);
        assertEquals(null, MainController.instance.backHandler);
        assertTrue(SceneEditView.sInstance.getParent() == null);
    }

    /** A map layer's canvas goes full screen under the ad strip by its toggle; back or the toggle brings it in, and back then leaves. */
    @Test
    public void aLayerCanvasExpandsToFullScreenAndBack() throws Exception {
        openBlankProject();
        step(LocalizedStrings.resources);
        step(LocalizedStrings.component);
        step(LocalizedStrings.objects);
        step(LocalizedStrings.layers);
        at(74, 228);
        step("1.Create");
        type("Ground");
        // scrolled down past the tile palette to the canvas
        Device.touch(600, 440, 600, 100, 300);
        Device.touch(700, 1000, 700, 100, 300);
        BaseScreen canvas = TileLayerScreen.instance.screenState;
        Device.tap(canvas.toggleButton, false);
        Device.waitFor(300);
        assertEquals(1280, canvas.rootLayout.getHeight());
        assertTrue(shows(LocalizedStrings.ad));
        Device.back(controller);
        Device.waitFor(300);
        assertEquals(720, canvas.rootLayout.getHeight());
        Device.tap(canvas.toggleButton, false);
        Device.waitFor(300);
        at(360, 124);
        assertEquals(720, canvas.rootLayout.getHeight());
        Device.back(controller);
        assertTrue(shows(LocalizedStrings.returnToListMessage));
    }
}
