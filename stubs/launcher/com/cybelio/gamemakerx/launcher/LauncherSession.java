// Stand-in for the device: runs EntryController under Robolectric, starts the server stand-in and
// carries out the launcher's commands as touches, keys and picker answers. Not part of the app.
package com.cybelio.gamemakerx.launcher;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.provider.Settings;
import com.cybelio.gamemakerx.EntryController;
import com.cybelio.gamemakerx.server.StandInServer;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherSession.SCREEN)
@LooperMode(LooperMode.Mode.PAUSED)
public class LauncherSession {
    /** A 720 x 1280 portrait phone. */
    public static final String SCREEN = "w360dp-h640dp-port-xhdpi";

    protected ActivityController<EntryController> controller;

    @Test
    public void run() throws Exception {
        StandInServer server = startServer();
        try {
            prepareDevice();
            controller = Robolectric.buildActivity(EntryController.class).setup();
            String file = System.getProperty("launcher.commands", "-");
            BufferedReader commands = new BufferedReader(file.equals("-") ? new InputStreamReader(System.in) : new FileReader(file));
            String line;
            while ((line = commands.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                if (line.equals("quit")) {
                    break;
                }
                try {
                    execute(line);
                    Device.printStartedActivities();
                } catch (Throwable e) {
                    e.printStackTrace(System.out);
                }
                System.out.flush();
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    /** What a phone has and Robolectric leaves out: a device id, OpenGL ES 3.0 and a media player that plays every sound for a second. */
    public static void prepareDevice() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // The device id is the same fixed value on every run, where a real phone has its own.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5ca1ab1e0ddba11");
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x30000;
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        Device.addAccelerometer();
    }

    /**
     * Starts the server stand-in on a free port and points the app at it, unless the setting
     * gamemakerx.server already names a server.
     */
    public static StandInServer startServer() throws Exception {
        if (System.getProperty("gamemakerx.server") != null) {
            return null;
        }
        StandInServer server = StandInServer.start(new File(System.getProperty("gamemakerx.data", "stubs/server-data")), 0);
        System.setProperty("gamemakerx.server", server.url());
        return server;
    }

    public void execute(String line) throws Exception {
        String[] words = line.split(" ", 2);
        String arg = words.length > 1 ? words[1] : "";
        String[] n = arg.split(" ");
        switch (words[0]) {
            case "tap": Device.tap(Device.find(arg), false); break;
            case "longtap": Device.tap(Device.find(arg), true); break;
            case "tapxy": Device.touch(Integer.parseInt(n[0]), Integer.parseInt(n[1]), Integer.parseInt(n[0]), Integer.parseInt(n[1]), 50); break;
            case "drag": Device.touch(Integer.parseInt(n[0]), Integer.parseInt(n[1]), Integer.parseInt(n[2]), Integer.parseInt(n[3]), 300, n.length > 4 ? Long.parseLong(n[4]) : 0); break;
            case "type": Device.type(arg); break;
            case "enter": Device.enter(); break;
            case "back": Device.back(controller); break;
            case "wait": Device.waitFor(Long.parseLong(arg)); break;
            case "pause": controller.pause(); break;
            case "resume": controller.resume(); Device.waitFor(0); break;
            case "pick": Device.pick(controller, arg); break;
            case "shot": Device.shot(arg); break;
            case "dump": Device.dump(); break;
            case "tilt": Device.tilt(Float.parseFloat(n[0]), Float.parseFloat(n[1]), Float.parseFloat(n[2])); break;
            case "engine": System.out.println("engine: " + Engine.call(arg)); break;
            default: System.out.println("unknown command: " + words[0]);
        }
    }

}
