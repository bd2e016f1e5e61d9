// Stand-in for the device: starts the app's launcher activity under Robolectric and feeds it
// user actions, one command a line, from a file or stdin. Not part of the app.
package com.cybelio.gamemakerx.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Usage: Launcher [--behind-logo] [COMMAND_FILE]. Without a file the commands come from stdin.
 * --behind-logo loads the test-side shadow that begins behind the logo integrity check.
 */
public class Launcher {
    public static void main(String[] args) throws Exception {
        String session = LauncherSession.class.getName();
        String file = null;
        for (String arg : args) {
            if (arg.equals("--behind-logo")) {
                session = "com.cybelio.gamemakerx.BehindLogoSession";
            } else {
                file = arg;
            }
        }
        // The session runs in Robolectric's own class loader, so it learns the file as a setting.
        System.setProperty("launcher.commands", file == null ? "-" : file);
        Result result = new JUnitCore().run(Class.forName(session));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
