/*
 * Drives the animations section through the launcher's Device, as a user would, and checks the
 * results through MainController's XSprite calls and the panel's content list. Each UI test first
 * reaches the section through openAnimations. Most of them then add animations through create
 * before acting on them. Each step is a tap followed by a wait, so the order of taps and waits
 * matters. The last test reads the shared GIF bytes with GifDecoder directly, without the UI.
 */
package com.cybelio.gamemakerx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.util.Base64;
import com.cybelio.gamemakerx.animation.AnimationPanel;
import com.cybelio.gamemakerx.animation.GifDecoder;
import com.cybelio.gamemakerx.launcher.Device;
import java.io.ByteArrayInputStream;
import java.io.File;
import org.junit.Test;

/** The animations section of an opened project. */
public class AnimationEditorTest extends AppTestBase {
    /** Two frames of 2 x 2 red pixels, 10 and 20 hundredths of a second. */
    static final byte[] GIF = Base64.decode("R0lGODlhAgACAIAAAP8AAAAA/yH5BAAKAAAALAAAAAACAAIAAAIDBAAFACH5BAAUAAAALAAAAAACAAIAAAIDBAAFADs=", 0);

    /** Opens the blank prototype and switches to the animations section. */
    private AnimationPanel openAnimations() throws Exception {
        openBlankProject();
        // The slice screen comes first; the animations section is reached from there by its
        // localized label.
        tap("Slice");
        Device.waitFor(300);
        tap(LocalizedStrings.anime);
        Device.waitFor(500);
        return AnimationPanel.instance;
    }

    /**
     * Adds an animation through the panel's add request: the import-new entry, then the type entry
     * with its numbered prefix such as "1." for keyframe, then the typed name confirmed with Done.
     */
    private static void create(AnimationPanel panel, String type, String name) throws Exception {
        panel.contentList.onAddRequested();
        Device.waitFor(300);
        step("1." + LocalizedStrings.importNew);
        step(type);
        Device.type(name);
        step("Done");
    }

    @Test
    public void createsKeyframeAndBoneAnimationsAndEditsFrames() throws Exception {
        AnimationPanel panel = openAnimations();
        create(panel, "1." + LocalizedStrings.keyframeAnime, "walk");
        create(panel, "2." + LocalizedStrings.boneAnime, "rig");
        // A third create with an empty name; the count of 2 below shows that it adds nothing.
        create(panel, "1." + LocalizedStrings.keyframeAnime, "");
        // rig, the last animation added, stays selected, so animation slot 0 holds the bone type
        // (1) with a single frame.
        assertEquals(2, panel.contentList.getContentCount(0));
        assertEquals("rig", panel.contentList.getSelectedContentName());
        assertEquals(1, MainController.XSpriteGetIAnimationType(0));
        assertEquals(1, MainController.XSpriteGetIAnimationFrameCount(0));

        // selecting walk loads it; a frame inserted as a copy, then a cancelled and a confirmed delete
        Device.touch(74, 240, 74, 240, 50);
        Device.waitFor(300);
        panel.stopPlayback();
        assertEquals("walk", panel.contentList.getSelectedContentName());
        assertEquals(0, MainController.XSpriteGetIAnimationType(0));
        // A 20 x 10 rect goes into the current frame, so the copied frame can be checked for
        // exactly one component.
        MainController.XSpriteAddRectToFrame(MainController.XSpriteGetIAnimationCurFrameID(0), 0, 0, 20, 10, -1);
        // The insert button; the two Done steps confirm the insert as a copy, which leaves 2
        // frames with the new one current, shown as 2/2.
        Device.touch(85, 488, 85, 488, 50);
        Device.waitFor(300);
        step("Done");
        step("Done");
        assertEquals(2, MainController.XSpriteGetIAnimationFrameCount(0));
        assertTrue(shows("2/2"));
        assertEquals(1, MainController.XSpriteGetItemFrameComponentCount(MainController.XSpriteGetIAnimationCurFrameID(0)));
        // The delete button, cancelled first (still 2 frames) and then confirmed, which leaves
        // 1/1.
        Device.touch(142, 488, 142, 488, 50);
        Device.waitFor(300);
        step("Cancel");
        assertEquals(2, MainController.XSpriteGetIAnimationFrameCount(0));
        Device.touch(142, 488, 142, 488, 50);
        Device.waitFor(300);
        step("Done");
        assertTrue(shows("1/1"));
    }

    @Test
    public void exportedAnimationImportsBackAndGifsImportTheirFrames() throws Exception {
        AnimationPanel panel = openAnimations();
        create(panel, "1." + LocalizedStrings.keyframeAnime, "walk");
        // content menu: export writes walk.zxsp
        panel.contentList.onContentSelected(panel.contentList.getSelectedContentID());
        Device.waitFor(300);
        step("5." + LocalizedStrings.export);
        File zxsp = new File(LocalizedStrings.exportAnimeDir + "walk.zxsp");
        assertTrue(zxsp.isFile());
        // and the list's thumbnail as walk.png
        assertTrue(new File(LocalizedStrings.exportAnimeDir + "walk.png").length() > 0);
        step("Done");
        // The GIF is written one level above the temp dir; after both imports the list holds walk,
        // walk2 and hop, with hop selected.
        File gif = new File(LocalizedStrings.tempDir, "../hop.gif");
        java.nio.file.Files.write(gif.toPath(), GIF);
        panel.importZxsp(panel.getContext(), new String[] {"walk2"}, new String[] {zxsp.getPath()}, 0);
        panel.importGifs(new String[] {"hop"}, new String[] {gif.getPath()}, 0);
        Device.waitFor(300);
        step("Done");
        Device.waitFor(500);
        assertEquals(3, panel.contentList.getContentCount(0));
        assertEquals("hop", panel.contentList.getSelectedContentName());
        // Loading hop into slot 0 shows that the GIF's two frames became two animation frames.
        MainController.XSpriteMakeIAnimationByID(0, panel.contentList.getSelectedContentID(), 0, 0);
        assertEquals(2, MainController.XSpriteGetIAnimationFrameCount(0));
    }

    @Test
    public void transformsScaleTheAnimationAndIgnoreNonPositiveScales() throws Exception {
        AnimationPanel panel = openAnimations();
        create(panel, "1." + LocalizedStrings.keyframeAnime, "walk");
        // the selected animation's menu button, then transform
        at(108, 158);
        step("4." + LocalizedStrings.transform);
        step("1." + LocalizedStrings.horizontalMirror);
        at(108, 158);
        step("4." + LocalizedStrings.transform);
        step("6." + LocalizedStrings.wholeScale);
        Device.type("2");
        step("Done");
        at(108, 158);
        step("4." + LocalizedStrings.transform);
        // After the whole scale of 2 this field shows 2.0; the 0 typed next is not taken, so the x
        // scale stays 2.
        step("4." + LocalizedStrings.horizontalScale);
        assertTrue(shows("2.0"));
        Device.type("0");
        step("Done");
        at(108, 158);
        step("4." + LocalizedStrings.transform);
        step("5." + LocalizedStrings.verticalScale);
        Device.type("0.5");
        step("Done");
        // a rotation that is no number changes nothing
        at(108, 158);
        step("4." + LocalizedStrings.transform);
        step("3." + LocalizedStrings.rotate);
        Device.type("x");
        step("Done");
        // x is 2 from the whole scale, with the 0 refused; y is 0.5 from the later vertical scale
        // that replaced the 2.
        float[] scale = MainController.XSpriteGetIAnimationScaleXY();
        assertEquals(2f, scale[0], 0f);
        assertEquals(0.5f, scale[1], 0f);
    }

    @Test
    public void previewPlaysLoopsStopsStepsAndKeepsItsSettings() throws Exception {
        AnimationPanel panel = openAnimations();
        create(panel, "1." + LocalizedStrings.keyframeAnime, "walk");
        // a tap on the preview opens the frame editor and stops the loop; a second frame is added
        at(360, 800);
        // playMode 0 means stopped.
        assertEquals(0, panel.playMode);
        at(85, 269);
        step("Done");
        step("Cancel");
        assertTrue(shows("2/2"));
        // The previous and next frame buttons step the counter between 1/2 and 2/2.
        at(28, 695);
        assertTrue(shows("1/2"));
        at(691, 695);
        assertTrue(shows("2/2"));
        // frame time: 0 is refused, 12 is kept
        at(86, 204);
        Device.type("0");
        step("Done");
        at(86, 204);
        Device.type("12");
        step("Done");
        assertEquals(12, MainController.XSpriteGetIAnimationCurFrameTime(0));
        // The fps button offers numbered rates, and entry 3.30 sets the button's text to 30.
        at(142, 204);
        step("3.30" + LocalizedStrings.unitFps);
        assertEquals("30", panel.fpsButton.getText().toString());
        // The scale field takes a percentage; 150% is stored as 1.5 in float slot 4 of the
        // selected content.
        at(42, 138);
        Device.type("150%");
        step("Done");
        assertEquals(1.5f, panel.contentList.getSelectedContentFloat(4), 0f);
        // The colour in long slot 5 is read before the pick at 250, 900, so the change can be
        // checked.
        long colour = panel.contentList.getSelectedContentLong(5);
        at(127, 138);
        at(250, 900);
        step("Done");
        assertFalse(colour == panel.contentList.getSelectedContentLong(5));
        // loop runs until stopped, then the first frame shows; play once stops by itself
        at(399, 1251);
        assertEquals(2, panel.playMode);
        assertFalse(shows("2/2"));
        at(360, 1251);
        assertEquals(0, panel.playMode);
        assertTrue(shows("1/2"));
        at(322, 1251);
        for (int i = 0; i < 50 && panel.playMode != 0; i++) {
            Device.waitFor(200);
        }
        assertEquals(0, panel.playMode);
    }

    @Test
    public void gifDecoderReadsFramesDelaysAndColours() throws Exception {
        // read returns 0 for these bytes and 1 for input that is not a GIF; a delay asked for past
        // the last frame gives -1.
        GifDecoder decoder = new GifDecoder();
        assertEquals(0, decoder.read(new ByteArrayInputStream(GIF)));
        assertEquals(2, decoder.getFrameCount());
        // delays are in ms; under 20 ms counts as 100
        assertEquals(100, decoder.getDelay(0));
        assertEquals(200, decoder.getDelay(1));
        assertEquals(-1, decoder.getDelay(2));
        assertEquals(Color.RED, decoder.getFrame(1).getPixel(1, 1));
        // A fresh decoder reads the non-GIF bytes, so decoder still holds its two frames for the
        // check that follows.
        assertEquals(1, new GifDecoder().read(new ByteArrayInputStream("PNG image, not a gif".getBytes())));
        // An index past the two frames still yields a non-null bitmap.
        assertFalse(decoder.getFrame(3) == null);
    }
}
