package com.cybelio.gamemakerx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cybelio.gamemakerx.behavior.editor.SceneEditView;
import com.cybelio.gamemakerx.launcher.Device;
import com.cybelio.gamemakerx.launcher.Engine;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import org.junit.Test;

/** Test runs from the scene editor, the performance report, a game full-screen, the engine's ad and sound calls, tilt. */
public class PlayTest extends AppTestBase {
    /** The start / pause / resume slot and the start-in-camera / stop slot of the scene editor. */
    static final int RUN_X = 324, CAMERA_X = 395, RUN_Y = 1248;

    static void openSceneEditor() throws Exception {
        SceneEditorTest.openScenes();
        at(125, 320);
    }

    /** Waits (in real time too) until the run has finished and the loading overlay is gone. */
    static void finished() throws Exception {
        for (int i = 0; i < 100 && MainController.instance.loadingLayout.getVisibility() == android.view.View.VISIBLE; i++) {
            Thread.sleep(20);
            Device.waitFor(100);
        }
    }

    /** Start, pause, resume, debug overlay, stop, and back in the editor. */
    @Test
    public void testRunStartsPausesResumesShowsDebugAndStops() throws Exception {
        openSceneEditor();
        at(RUN_X, RUN_Y);
        assertEquals(1, SceneEditView.mode);
        assertEquals(1, ShadowMainController.emulator);
        assertArrayEquals(new int[] {0, 1, 0, 0, 0}, ShadowMainController.emulatorRun);
        assertEquals(1, ShadowMainController.emulatorFps);
        assertFalse(shows(LocalizedStrings.ok));
        at(RUN_X, RUN_Y);
        assertEquals(2, ShadowMainController.emulator);
        at(RUN_X, RUN_Y);
        assertEquals(1, ShadowMainController.emulator);
        step(LocalizedStrings.debugOff);
        assertTrue(shows(LocalizedStrings.debugOn));
        assertEquals(1, ShadowMainController.emulatorDebug);
        at(CAMERA_X, RUN_Y);
        finished();
        assertEquals(0, ShadowMainController.emulator);
        assertEquals(0, SceneEditView.mode);
        assertTrue(shows(LocalizedStrings.ok));
    }

    /** With the performance toggle on, stopping a run lists the placed objects' behaviours; back returns to the editor. */
    @Test
    public void aRunWithThePerformanceToggleOnReportsThePlacedObjectsBehaviours() throws Exception {
        SceneEditorTest.placeHeroAndCoin();
        MainController.GameObjectInsertBehavior(MainController.GameObjectGetType("Hero"), 0, "Walk");
        MainController.GameObjectInsertBehavior(MainController.GameObjectGetType("Coin"), 0, "Spin");
        // the PA toggle, below the frame-skip row's Off
        at(141, 1248);
        at(RUN_X, RUN_Y);
        at(CAMERA_X, RUN_Y);
        finished();
        assertTrue(shows("Walk"));
        assertTrue(shows("Spin"));
        Device.back(controller);
        assertFalse(shows("Walk"));
        assertTrue(shows(LocalizedStrings.ok));
    }

    /** A run in the camera view, at a preset size, at a typed size; a size that is no number is refused. */
    @Test
    public void runsInTheCameraAndAtPresetAndTypedSizes() throws Exception {
        openSceneEditor();
        at(CAMERA_X, RUN_Y);
        step("1." + LocalizedStrings.adaptiveScreen);
        assertArrayEquals(new int[] {0, 2, 0, 0, 0}, ShadowMainController.emulatorRun);
        Device.back(controller);
        finished();
        at(CAMERA_X, RUN_Y);
        step("2." + LocalizedStrings.customScreenSize);
        step("3.720P 720x1280");
        assertArrayEquals(new int[] {0, 3, 720, 1280, 0}, ShadowMainController.emulatorRun);
        at(CAMERA_X, RUN_Y);
        finished();
        for (String size : new String[] {"800x600", "800 600"}) {
            at(CAMERA_X, RUN_Y);
            step("2." + LocalizedStrings.customScreenSize);
            step("1." + LocalizedStrings.customScreenSize);
            SceneEditorTest.type(size);
            if (size.equals("800 600")) break;
            step("Done");
        }
        assertArrayEquals(new int[] {0, 3, 800, 600, 0}, ShadowMainController.emulatorRun);
    }

    /** The custom size is "width height", both above zero; anything else ends in the wrong-format notice. */
    @Test
    public void aTypedSizeMustBeTwoNumbersAboveZero() throws Exception {
        openSceneEditor();
        for (String size : new String[] {"", "720", "720  1280", "0 1280", "a b"}) {
            at(CAMERA_X, RUN_Y);
            step("2." + LocalizedStrings.customScreenSize);
            step("1." + LocalizedStrings.customScreenSize);
            SceneEditorTest.type(size);
            assertTrue(size, shows(LocalizedStrings.wrongInputFormat));
            step("Done");
            assertEquals(size, 0, SceneEditView.mode);
        }
    }

    /** A game plays full-screen without the run buttons; back asks first, and cancel keeps it running. */
    @Test
    public void aGameFullScreenQuitsOnlyAfterTheConfirm() throws Exception {
        openSceneEditor();
        SceneEditView.sInstance.startGame(4, null, 0f, 0f, 0, 0, 0, 0);
        assertFalse(shows(LocalizedStrings.debugOff));
        assertEquals(0, ShadowMainController.emulatorFps);
        Device.back(controller);
        assertTrue(shows(LocalizedStrings.quitGamePrompt));
        step("Cancel");
        assertEquals(1, ShadowMainController.emulator);
        Device.back(controller);
        step("Done");
        finished();
        assertEquals(0, ShadowMainController.emulator);
        assertNull(SceneEditView.sInstance.getParent());
        assertNull(MainController.instance.backHandler);
    }

    /** With no ad loaded the engine's ad requests fall through; music and effects go through SoundPlayer. */
    @Test
    public void adRequestsWithNothingLoadedFallThroughAndSoundsPlay() throws Exception {
        openSceneEditor();
        SceneEditView.sInstance.startGame(4, null, 0f, 0f, 0, 0, 0, 0);
        assertEquals(0, Engine.call("isRewardVideoADLoaded"));
        assertEquals(0, Engine.call("isInterstitialADLoaded"));
        Engine.call("showRewardVideoADInHandle");
        Engine.call("showInterstitialADInHandle");
        Engine.call("showADInHandleWhenSetActiveScene");
        assertEquals(0, Engine.call("isRewardVideoADFinishedPlay"));
        assertFalse(MainController.instance.adJustShown);
        File sound = new File(MainController.getRomPath() + "material/sounds/jump.wav");
        Files.write(sound.toPath(), new byte[64]);
        MainController.instance.soundNames.addElement("jump.wav");
        MainController.instance.soundFolderIndexes.addElement(0);
        Engine.call("playSFX 0 0.5");
        assertSame(SoundPlayer.getSoundPlayer(0), SoundPlayer.getSoundPlayer(0));
        Engine.call("playBGM 0 1 1.0");
        assertTrue(musicPlaying(0));
        Engine.call("playBGM 1 1 1.0");
        Engine.call("stopBGM -1");
        assertFalse(musicPlaying(0));
    }

    private static boolean musicPlaying(int sound) throws Exception {
        Field playing = SoundPlayer.class.getDeclaredField("iBGMInplaying");
        playing.setAccessible(true);
        return playing.getBoolean(SoundPlayer.getSoundPlayer(sound));
    }

    /** Tilting the phone hands the accelerometer, in multiples of g, to the engine. */
    @Test
    public void tiltReachesTheEngine() throws Exception {
        Device.tilt(0f, 9.8f, -4.9f);
        assertArrayEquals(new float[] {0f, 1f, -0.5f}, ShadowMainController.accelerometer, 1e-6f);
    }
}
