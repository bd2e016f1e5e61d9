package com.cybelio.gamemakerx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import com.cybelio.gamemakerx.animation.AnimationPanel;
import com.cybelio.gamemakerx.create.component.event.elements.ParticleInitEvent;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.launcher.Device;
import java.io.File;
import org.junit.Test;

/**
 * A keyframe composed in the frame editor, its collision shapes, a skeleton built and
 * posed. The canvas shows content point 0, 0 at the screen's 360, 749 at 100%.
 */
public class FrameEditorTest extends AppTestBase {

    /** Opens the blank prototype with one picture sliced once, creates an animation of the type and shows its room. */
    private AnimationPanel openAnimation(String type) throws Exception {
        openBlankProject();
        importPicture("hero.png", 64, 48, Color.RED);
        // a 27 x 27 slice
        at(125, 320);
        Device.touch(100, 500, 400, 800, 300);
        step(LocalizedStrings.back);
        step("Slice");
        step(LocalizedStrings.anime);
        AnimationPanel panel = AnimationPanel.instance;
        panel.contentList.onAddRequested();
        Device.waitFor(300);
        step("1." + LocalizedStrings.importNew);
        step(type);
        Device.type("walk");
        step("Done");
        at(360, 1000);
        return panel;
    }

    private static void operation(int entry, String label) throws Exception {
        step(LocalizedStrings.operationMenu);
        step(entry + "." + label);
    }

    /** The slice, picked from the module picker. */
    private static void addModule() throws Exception {
        operation(1, LocalizedStrings.addModule);
        at(197, 330);
        step("Done");
    }

    private static long frame() {
        return MainController.XSpriteGetIAnimationCurFrameID(0);
    }

    private static int[] types() {
        int[] types = new int[MainController.XSpriteGetItemFrameComponentCount(frame())];
        for (int i = 0; i < types.length; i++) {
            types[i] = MainController.XSpriteItemFrameComponentGetType(frame(), i);
        }
        return types;
    }

    @Test
    public void keyframeIsComposedArrangedAndExportedWithItsTextAndParticle() throws Exception {
        AnimationPanel panel = openAnimation("1." + LocalizedStrings.keyframeAnime);
        addModule();
        // at 400% the module is 108 px wide: a drag from its middle moves it 10 units
        step("100%");
        Device.type("400");
        step("Done");
        at(360, 749);
        Device.touch(360, 749, 400, 749, 300);
        assertEquals(-3.5f, MainController.XSpriteGetItemFrameComponentBoundary(frame(), 0)[0], 0.01f);
        // the rotate handle above it, dragged a quarter round
        Device.touch(400, 598, 551, 749, 300);
        assertTrue(MainController.XSpriteGetFrameShapeRotateAngle(frame(), 0) != 0);

        // a text with a vertical interval of 5; on top, depth 1 puts it under the module
        operation(3, LocalizedStrings.addText);
        at(184, 1043);
        Device.type("5");
        step("Done");
        step("Done");
        at(360, 1200);
        at(400, 749);
        step(LocalizedStrings.depth);
        Device.type("1");
        step("Done");
        // its sheet shows the interval where it was set
        at(402, 1251);
        int[] where = new int[2];
        Device.find("5.0").getLocationOnScreen(where);
        assertTrue(where[0] < 360);
        step("Cancel");
        operation(4, LocalizedStrings.addParticle);
        step("Done");
        operation(5, LocalizedStrings.addAnimation);
        at(197, 330);
        step("Done");
        step("Done");
        assertArrayEquals(new int[] {3, 0, 4, 1}, types());

        // exported and imported back, the text and the particle come along
        panel.contentList.onContentSelected(panel.contentList.getSelectedContentID());
        Device.waitFor(300);
        step("5." + LocalizedStrings.export);
        step("Done");
        File zxsp = new File(LocalizedStrings.exportAnimeDir + "walk.zxsp");
        panel.importZxsp(panel.getContext(), new String[] {"walk2"}, new String[] {zxsp.getPath()}, 0);
        Device.waitFor(500);
        assertEquals("walk2", panel.contentList.getSelectedContentName());
        MainController.XSpriteMakeIAnimationByID(0, panel.contentList.getSelectedContentID(), 0, 0);
        assertArrayEquals(new int[] {3, 0, 4, 1}, types());
        assertEquals("ABC", ((JNIEventValue) MainController.XSpriteGetFrameItemText(frame(), 0)[7]).iStringConsts[0]);
        assertEquals(ParticleInitEvent.getParticleInitInfo().length, MainController.XSpriteGetFrameItemParticle(frame(), 2).length);
    }

    private static void shape(int entry, String label) throws Exception {
        operation(2, LocalizedStrings.addShape);
        step(LocalizedStrings.yes);
        step(entry + "." + label);
    }

    @Test
    public void collisionShapesAreDrawnTaggedAndAPolygonKeepsToItsPointLimit() throws Exception {
        openAnimation("1." + LocalizedStrings.keyframeAnime);
        shape(1, LocalizedStrings.rect);
        Device.touch(300, 700, 420, 800, 300);
        // a tap draws no rect
        shape(1, LocalizedStrings.rect);
        at(500, 500);
        shape(2, LocalizedStrings.oval);
        Device.touch(500, 400, 560, 400, 300);
        // a polygon: a point whose edge crosses an earlier one is dropped; a tap on the first point closes it
        shape(3, LocalizedStrings.polygon);
        for (int[] p : new int[][] {{100, 300}, {250, 300}, {250, 450}, {100, 450}, {300, 375}, {100, 300}}) {
            at(p[0], p[1]);
        }
        assertArrayEquals(new int[] {2, 2, 2}, types());
        assertEquals(0, MainController.XSpriteGetFrameShapeType(frame(), 0));
        assertEquals(1, MainController.XSpriteGetFrameShapeType(frame(), 1));
        float[] polygon = MainController.XSpriteGetFramePolygon(frame(), 2, 0, 0);
        assertEquals(4, (int) polygon[polygon.length - 1]);

        // the rect gets a new tag
        at(360, 749);
        at(402, 1251);
        at(420, 911);
        step("1.----- " + LocalizedStrings.modify + " -----");
        Device.type("wall");
        step("Done");
        step("Done");
        assertEquals("wall", MainController.XSpriteGetShapeTag(0));
        assertEquals("wall", MainController.XSpriteGetShapeInfo(frame(), 0).iTag);

        // points round a circle: the 100th is one too many, and the polygon is dropped
        shape(3, LocalizedStrings.polygon);
        for (int i = 0; i < 100; i++) {
            double angle = Math.toRadians(i == 0 ? 0 : 40 + 290 * (i - 1) / 98.0);
            int x = (int) (360 + 250 * Math.cos(angle)), y = (int) (700 + 250 * Math.sin(angle));
            Device.touch(x, y, x, y, 10);
        }
        assertTrue(shows(LocalizedStrings.polygonVertexOverflow));
        step("Done");
        assertEquals(3, types().length);
    }

    /** A bone animation in bone edit mode (the skeleton frame) with the slice bound to a bone and made a skin. */
    private AnimationPanel openSkeleton() throws Exception {
        AnimationPanel panel = openAnimation("2." + LocalizedStrings.boneAnime);
        step("<");
        addModule();
        at(360, 749);
        step(LocalizedStrings.bindBone);
        step(LocalizedStrings.addSkin);
        return panel;
    }

    @Test
    public void skeletonIsBuiltFromBonesAndSkins() throws Exception {
        openSkeleton();
        assertEquals(0, MainController.XSpriteGetItemFrameComponentBoneIndex(frame(), 0));
        step(LocalizedStrings.unbindBone);
        step(LocalizedStrings.removeSkin);
        assertEquals(0, MainController.XSpriteGetFrameBonesCount(frame()));
        assertEquals(0, MainController.XSpriteGetFrameSkinsCount(frame()));
        step(LocalizedStrings.bindBone);
        step(LocalizedStrings.addSkin);
        // a second slice on its own bone
        addModule();
        at(360, 1000);
        at(360, 749);
        step(LocalizedStrings.bindBone);
        assertEquals(2, MainController.XSpriteGetFrameBonesCount(frame()));

        // the first bone, dragged off the second, joins it on the way; it is made longer, and the link is cut
        step(LocalizedStrings.boneLabel);
        Device.touch(360, 749, 360, 949, 300);
        assertEquals(1, MainController.XSpriteGetFrameBonePreBone(frame(), 0));
        at(359, 1251);
        step("64.0");
        Device.type("100");
        step("Done");
        step("Done");
        assertEquals(100f, MainController.XSpriteGetFrameBoneInfomation(frame(), 0)[0], 0f);
        at(360, 849);
        assertEquals(-1, MainController.XSpriteGetFrameBonePreBone(frame(), 0));

        // the skin has the slice's corners; a tap away from them adds a vertex, one near a vertex adds none
        step(LocalizedStrings.skin);
        assertEquals(4, MainController.XSpriteGetFrameSkinsVertexCount(frame(), 0));
        at(347, 736);
        at(500, 900);
        at(500, 850);
        assertEquals(5, MainController.XSpriteGetFrameSkinsVertexCount(frame(), 0));
        at(500, 900);
        Device.touch(500, 900, 540, 940, 300);
        assertArrayEquals(new float[] {180, 191, 0}, MainController.XSpriteGetFrameSkinVertexFModuleXYZ(frame(), 0, 4), 0f);
        at(359, 1251);
        step("180.0");
        Device.type("120");
        step("Done");
        step("Done");
        assertEquals(120f, MainController.XSpriteGetFrameSkinVertexFModuleXYZ(frame(), 0, 4)[0], 0f);
    }

    @Test
    public void bonesArePosedPerFrameWithEasingAndMotion() throws Exception {
        AnimationPanel panel = openSkeleton();
        step(">");
        // a second frame, posed: the bone moved, eased, scaled, hidden, then put back
        at(85, 269);
        step("Done");
        assertEquals(1, MainController.XSpriteGetIAnimationCurFrameIndex(0));
        // skins off, so the tap picks the bone
        at(613, 183);
        at(360, 749);
        Device.touch(360, 749, 400, 769, 300);
        assertArrayEquals(new float[] {40, 20}, java.util.Arrays.copyOf(MainController.XSpriteGetIAnimationCurrentFrameBoneXYAngle(0, 0), 2), 0f);
        assertArrayEquals(new float[] {0, 0}, java.util.Arrays.copyOf(MainController.XSpriteGetFrameBoneXYAngle(MainController.XSpriteGetIAnimationFrameID(0, 0), 0), 2), 0f);
        at(42, 987);
        step("TypeB");
        step("Done");
        at(42, 1251);
        at(420, 752);
        Device.type("5");
        step("Done");
        step("Done");
        at(542, 183);
        float[] info = MainController.XSpriteGetIItemAnimationBoneInfomation(0, 0);
        assertEquals(5f, info[0], 0f);
        assertEquals(1f, info[8], 0f);
        assertTrue(info[9] != 0 || info[10] != 0 || info[11] != 1 || info[12] != 1);
        at(42, 1119);
        assertArrayEquals(new float[] {0, 0}, java.util.Arrays.copyOf(MainController.XSpriteGetIAnimationCurrentFrameBoneXYAngle(0, 0), 2), 0f);

        // the skin's corner dragged in this frame only, then put back
        at(360, 1000);
        at(613, 183);
        at(347, 736);
        Device.touch(347, 736, 367, 736, 300);
        assertEquals(6.5f, MainController.XSpriteGetIAnimationCurrentFrameSkinVertexModuleXYZ(0, 0, 0)[0], 0.01f);
        assertEquals(-13.5f, MainController.XSpriteGetFrameSkinVertexFModuleXYZ(MainController.XSpriteGetIAnimationFrameID(0, 0), 0, 0)[0], 0.01f);
        at(42, 1119);
        assertEquals(-13.5f, MainController.XSpriteGetIAnimationCurrentFrameSkinVertexModuleXYZ(0, 0, 0)[0], 0.01f);

        Device.back(controller);
        assertEquals(BaseScreen.RoomState.ROOM_IN, panel.boneRoom.getState());
    }
}
