package com.cybelio.gamemakerx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import com.cybelio.gamemakerx.launcher.Device;
import com.cybelio.gamemakerx.options.TileLayerScreen;
import org.junit.Test;

/** Interacting object types, a layer's tileset and its reset, painting a tile map, resizing it. */
public class TileLayerTest extends AppTestBase {
    @Test
    public void interactiveTypesAreAddedAndRemoved() throws Exception {
        openBlankProject();
        components();
        create(74, "Hero");
        create(208, "Enemy");
        create(342, "Coin");
        at(74, 168);
        step(LocalizedStrings.physics);
        at(360, 1216);
        at(432, 410);
        at(667, 410);
        step(LocalizedStrings.ok);
        long hero = MainController.GameObjectGetType("Hero");
        assertEquals(2, MainController.GameObjectGetGenerationInteractiveGameObjectTypesCount(hero));
        assertTrue(shows(String.format(LocalizedStrings.interactiveObjectsFormat, "Hero")) && shows("Coin"));
        // the remove icon of Coin asks first; cancelled, Coin stays
        at(671, 1262);
        step(LocalizedStrings.cancel);
        assertEquals(2, MainController.GameObjectGetGenerationInteractiveGameObjectTypesCount(hero));
        at(671, 1262);
        step(LocalizedStrings.ok);
        assertEquals(1, MainController.GameObjectGetGenerationInteractiveGameObjectTypesCount(hero));
        assertEquals(MainController.GameObjectGetType("Enemy"), MainController.GameObjectGetGenerationInteractiveGameObjectTypeTop2Down(hero, 0)[1]);
    }

    @Test
    public void tilesetFromAProjectImageAndResetToTheParents() throws Exception {
        long ground = groundWithTileset();
        assertArrayEquals(new int[] {4, 2}, MainController.LayerGetTilesetColsRows(ground));
        assertArrayEquals(new int[] {32, 32}, MainController.LayerGetTilesetWidthHeight(ground, -1));
        assertEquals(1, MainController.LayerTilesetExistsShape(ground, 5));
        assertTrue(shows("ID: 8"));
        // a derived layer takes the image on its own grid, then goes back to its parent's tileset
        at(74, 168);
        at(108, 158);
        step("3." + LocalizedStrings.derive);
        Device.type("Cave");
        step(LocalizedStrings.ok);
        long cave = MainController.GameObjectGetType("Cave");
        at(208, 168);
        at(41, 439);
        // the editor starts from the parent's tileset, which the layer uses
        assertArrayEquals(new int[] {4, 2}, MainController.LayerGetTempTilesetColsRows());
        at(42, 1119);
        at(198, 263);
        step(LocalizedStrings.ok);
        at(127, 1185);
        Device.type("8");
        step(LocalizedStrings.ok);
        step(LocalizedStrings.confirmAction);
        assertEquals(0, MainController.LayerIsUseParentTileset(cave));
        assertArrayEquals(new int[] {8, 2}, MainController.LayerGetTilesetColsRows(cave));
        at(114, 439);
        step(LocalizedStrings.ok);
        assertEquals(1, MainController.LayerIsUseParentTileset(cave));
        assertArrayEquals(new int[] {4, 2}, MainController.LayerGetTilesetColsRows(cave));
    }

    @Test
    public void tilesArePaintedWithEachToolAndTheMapResized() throws Exception {
        long ground = groundWithTileset();
        // tiles 1 and 3 in the timeline make an animated tile
        at(44, 556);
        at(200, 556);
        Device.touch(600, 470, 600, 70, 300);
        Device.touch(700, 930, 700, 330, 300);
        Device.waitFor(300);
        cell(2, 2);
        int animated = MainController.LayerGetTile(ground, -1, 2, 2);
        assertTrue(animated < 0);
        assertArrayEquals(new int[] {2, 0, 0, 1, 5, 3, 5}, MainController.LayerGetAnimationTiles(ground, -1, animated));
        // empty the timeline; the straw takes the cell's tiles back and hands over to the pencil,
        // which paints the same sequence under the same id
        at(671, 414);
        tool(1);
        cell(2, 2);
        cell(3, 3);
        assertEquals(animated, MainController.LayerGetTile(ground, -1, 3, 3));
        tool(3);
        cell(2, 2);
        assertEquals(2, MainController.LayerGetTileTransform(ground, -1, 2, 2));
        tool(5);
        cell(2, 2);
        assertEquals(5, MainController.LayerGetTileTransform(ground, -1, 2, 2));
        tool(2);
        cell(2, 2);
        assertEquals(0, MainController.LayerGetTile(ground, -1, 2, 2));
        // resize: two columns more on the right
        at(509, 494);
        assertTrue(shows(LocalizedStrings.summaryFirstPrefix + " 20   " + LocalizedStrings.summarySecondPrefix + " 15"));
        step(LocalizedStrings.secondChoiceLabel);
        step("1");
        Device.type("2");
        step(LocalizedStrings.ok);
        step(LocalizedStrings.ok);
        assertArrayEquals(new int[] {22, 15}, MainController.LayerGetColsRows(ground, -1));
    }

    private static void components() throws Exception {
        step(LocalizedStrings.resources);
        step(LocalizedStrings.component);
    }

    /** The add button stands after the last type of the folder. */
    private static void create(int addX, String name) throws Exception {
        at(addX, 228);
        step("1." + LocalizedStrings.create);
        Device.type(name);
        step(LocalizedStrings.ok);
    }

    /**
     * A 128 x 64 picture (4 x 2 tiles of 32) comes in from the gallery; the layer type Ground takes
     * it as its tileset on a 4 x 2 grid (a row count of 0 is refused), with a shape on tile 6.
     */
    private long groundWithTileset() throws Exception {
        openBlankProject();
        importPicture("tiles.png", 128, 64, Color.BLUE);
        Device.waitFor(500);
        components();
        step(LocalizedStrings.objects);
        step(LocalizedStrings.layers);
        create(74, "Ground");
        at(74, 168);
        at(41, 439);
        at(42, 1119);
        at(198, 263);
        step(LocalizedStrings.ok);
        at(127, 1185);
        Device.type("4");
        step(LocalizedStrings.ok);
        at(127, 1251);
        Device.type("0");
        step(LocalizedStrings.ok);
        at(127, 1251);
        Device.type("2");
        step(LocalizedStrings.ok);
        at(267, 840);
        at(175, 831);
        step(LocalizedStrings.ok);
        step(LocalizedStrings.confirmAction);
        return MainController.GameObjectGetType("Ground");
    }

    /** The tool row after the two scrolls: pencil, straw, eraser, mirrors, rotations. */
    private static void tool(int index) throws Exception {
        at(48 + 63 * index, 494);
    }

    /** A tap on the middle of a map cell, where the layer view shows it. */
    private static void cell(int col, int row) throws Exception {
        TileLayerScreen screen = TileLayerScreen.instance;
        int[] view = new int[2];
        GLRenderView.getInstance().getLocationOnScreen(view);
        float zoom = screen.contentList.getSelectedContentFloat(4);
        at(view[0] + (int) (screen.contentList.getSelectedContentFloat(2) + (col * 32 + 16) * zoom),
                view[1] + (int) (screen.contentList.getSelectedContentFloat(3) + (row * 32 + 16) * zoom));
    }
}
