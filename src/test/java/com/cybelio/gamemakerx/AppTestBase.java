package com.cybelio.gamemakerx;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;
import com.cybelio.gamemakerx.behavior.editor.SceneEditView;
import com.cybelio.gamemakerx.dialogs.ProjectListView;
import com.cybelio.gamemakerx.launcher.Device;
import com.cybelio.gamemakerx.launcher.LauncherSession;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * Starts the app the way the launcher does (behind the logo check, server stand-in running) and
 * waits for the home screen; tests then act through the launcher's Device, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherSession.SCREEN, shadows = ShadowLogoSplash.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected ActivityController<EntryController> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        LauncherSession.startServer();
    }

    @Before
    public void startApp() throws Exception {
        // A game an earlier test left running keeps painting its editor on the render thread, which
        // outlives the test, and keeps the editor's static mode at 1 (emulator), so a new editor
        // would hand its touches to the emulator instead of selecting.
        if (GLRenderView.getInstance() != null) {
            GLRenderView.getInstance().renderer = null;
            GLRenderView.getInstance().setRenderMode(0);
        }
        SceneEditView.mode = 0;
        // Both guards are static and would keep a second start in one JVM from building anything.
        EntryController.sInstance = null;
        MainController.instance = null;
        LauncherSession.prepareDevice();
        controller = Robolectric.buildActivity(EntryController.class).setup();
        // The home screen waits on the server's replies, which take real time on a busy machine.
        for (int i = 0; i < 40 && (MainController.instance == null || MainController.instance.mainView == null); i++) {
            Device.waitFor(500);
        }
        Device.waitFor(1500);
    }

    protected static void tap(String text) throws InterruptedException {
        Device.tap(Device.find(text), false);
    }

    /** The blank template unpacked as the store's install does, opened from the my-projects tab; the images section shows. */
    protected static void openBlankProject() throws Exception {
        tap("Done");
        Device.waitFor(1000);
        tap("Cancel");
        FileUtil.unzip("stubs/server-data/store/en/prototype/blank/project.zip", LocalizedStrings.rootDir + "Blank Prototype/");
        MainController.loadFileNames(LocalizedStrings.rootDir, MainController.instance.fileNames);
        ProjectListView.instance.reloadList();
        at(296, 41);
        step("Blank Prototype v1.0");
        Device.waitFor(1000);
    }

    /** A picture of one colour put into the phone's Download/ folder and taken into the images section from the gallery. */
    protected void importPicture(String name, int width, int height, int color) throws Exception {
        File file = new File(LocalizedStrings.getStoragePath() + "/Download/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        at(125, 288);
        step("1." + LocalizedStrings.localFile + " (" + LocalizedStrings.supportedFormatsLabel + ": .png .jpg)");
        step("1." + LocalizedStrings.fromGalleryOption);
        Device.pick(controller, file.getPath());
    }

    /** From the images section, a new object type made in the objects section, which then shows it. */
    protected static long createObjectType(String type) throws Exception {
        step(LocalizedStrings.resources);
        step(LocalizedStrings.component);
        at(74, 228);
        step("1." + LocalizedStrings.create);
        Device.type(type);
        step("Done");
        return MainController.GameObjectGetType(type);
    }

    protected static void step(String text) throws Exception {
        tap(text);
        Device.waitFor(300);
    }

    protected static void at(int x, int y) throws Exception {
        Device.touch(x, y, x, y, 50);
        Device.waitFor(300);
    }

    /** Whether a shown view in any window has this text or description. */
    protected static boolean shows(String text) {
        List<View> all = new ArrayList<>();
        for (View root : Device.windows()) {
            Device.collect(root, all);
        }
        for (View view : all) {
            if (text.contentEquals(String.valueOf(view.getContentDescription()))
                    || view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
                return true;
            }
        }
        return false;
    }
}
