// Stand-in for the device: runs EntryController under Robolectric, starts the server stand-in and
// carries out the launcher's commands as touches, keys and picker answers. Not part of the app.
package com.cybelio.gamemakerx.launcher;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.provider.Settings;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import com.cybelio.gamemakerx.EntryController;
import com.cybelio.gamemakerx.server.StandInServer;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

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

    /** What a phone has and Robolectric leaves out: a device id and OpenGL ES 3.0. */
    public static void prepareDevice() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5ca1ab1e0ddba11");
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x30000;
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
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
            case "tap": tap(find(arg), false); break;
            case "longtap": tap(find(arg), true); break;
            case "tapxy": touch(Integer.parseInt(n[0]), Integer.parseInt(n[1]), Integer.parseInt(n[0]), Integer.parseInt(n[1]), 50); break;
            case "drag": touch(Integer.parseInt(n[0]), Integer.parseInt(n[1]), Integer.parseInt(n[2]), Integer.parseInt(n[3]), 300); break;
            case "type": type(arg); break;
            case "back": back(); break;
            case "wait": waitFor(Long.parseLong(arg)); break;
            case "pause": controller.pause(); break;
            case "resume": controller.resume(); waitFor(0); break;
            case "pick": pick(arg); break;
            case "shot": shot(arg); break;
            case "dump": dump(); break;
            default: System.out.println("unknown command: " + words[0]);
        }
    }

    /** Runs the clock and the main looper on, giving other threads (network) time to answer. */
    public static void waitFor(long ms) throws InterruptedException {
        ShadowLooper.idleMainLooper();
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(Math.min(50, ms - t), TimeUnit.MILLISECONDS);
        }
    }

    public static List<View> windows() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root.isShown()) {
                roots.add(root);
            }
        }
        return roots;
    }

    static View topWindow() {
        List<View> roots = windows();
        return roots.get(roots.size() - 1);
    }

    /** Where a window stands on the screen: the activity fills it, dialogs are centred, popups placed. */
    static int[] offset(View root) {
        View screen = windows().get(0);
        ViewGroup.LayoutParams params = root.getLayoutParams();
        int x = (screen.getWidth() - root.getWidth()) / 2;
        int y = (screen.getHeight() - root.getHeight()) / 2;
        if (params instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
            if ((lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                x = lp.x;
            }
            if ((lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
                y = lp.y;
            }
        }
        return root == screen ? new int[] {0, 0} : new int[] {x, y};
    }

    /** The shown view in the top window whose text or content description is the given one. */
    public static View find(String text) {
        List<View> all = new ArrayList<>();
        collect(topWindow(), all);
        for (int i = all.size() - 1; i >= 0; i--) {
            View v = all.get(i);
            boolean same = v.getContentDescription() != null && text.contentEquals(v.getContentDescription());
            if (v instanceof TextView) {
                same |= text.contentEquals(((TextView) v).getText().toString().trim());
            }
            if (same) {
                return v;
            }
        }
        throw new IllegalArgumentException("no shown view with text or description: " + text);
    }

    static void collect(View v, List<View> out) {
        if (!v.isShown()) {
            return;
        }
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public static void tap(View v, boolean longPress) throws InterruptedException {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int[] o = offset(v.getRootView());
        int x = o[0] + at[0] + v.getWidth() / 2;
        int y = o[1] + at[1] + v.getHeight() / 2;
        touch(x, y, x, y, longPress ? 1000 : 50);
    }

    /** A finger down at (x1, y1), moved to (x2, y2) over the given time, then up; screen coordinates. */
    public static void touch(int x1, int y1, int x2, int y2, long ms) throws InterruptedException {
        View root = topWindow();
        int[] o = offset(root);
        long down = SystemClock.uptimeMillis();
        send(root, down, MotionEvent.ACTION_DOWN, x1 - o[0], y1 - o[1]);
        int steps = (x1 == x2 && y1 == y2) ? 1 : 10;
        for (int i = 1; i <= steps; i++) {
            waitFor(ms / steps);
            if (steps > 1) {
                send(root, down, MotionEvent.ACTION_MOVE, x1 - o[0] + (x2 - x1) * i / steps, y1 - o[1] + (y2 - y1) * i / steps);
            }
        }
        send(root, down, MotionEvent.ACTION_UP, x2 - o[0], y2 - o[1]);
        waitFor(0);
    }

    static void send(View root, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    static void type(String text) {
        View focus = topWindow().findFocus();
        if (!(focus instanceof TextView) || !(((TextView) focus).getText() instanceof Editable)) {
            throw new IllegalStateException("no focused text field");
        }
        TextView field = (TextView) focus;
        Editable editable = (Editable) field.getText();
        int start = Math.max(0, field.getSelectionStart());
        int end = Math.max(start, field.getSelectionEnd());
        editable.replace(start, end, text);
        ShadowLooper.idleMainLooper();
    }

    void back() throws InterruptedException {
        View root = topWindow();
        boolean handled = root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        handled |= root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        if (!handled && root == windows().get(0)) {
            controller.get().onBackPressed();
        }
        waitFor(0);
    }

    /** Answers the last picker or gallery intent the app started for a result with the given file. */
    void pick(String path) throws InterruptedException {
        Activity activity = controller.get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        if (asked == null) {
            throw new IllegalStateException("no picker is waiting");
        }
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        waitFor(0);
    }

    /** The activity and every dialog and popup above it, in one picture. */
    public static void shot(String file) throws Exception {
        List<View> roots = windows();
        View screen = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : roots) {
            int[] o = offset(root);
            Bitmap window = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(window));
            canvas.drawBitmap(window, o[0], o[1], null);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + new File(file).getAbsolutePath());
    }

    static void dump() {
        int w = 0;
        for (View root : windows()) {
            System.out.println("window " + (w++) + ": " + root.getClass().getSimpleName());
            dump(root, offset(root), "  ");
        }
    }

    static void dump(View v, int[] o, String indent) {
        if (!v.isShown()) {
            return;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v.getContentDescription() != null) {
            line.append(" [").append(v.getContentDescription()).append(']');
        }
        int x = o[0] + at[0];
        int y = o[1] + at[1];
        line.append(" (").append(x).append(',').append(y).append(")-(").append(x + v.getWidth()).append(',').append(y + v.getHeight()).append(')');
        System.out.println(line);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), o, indent + "  ");
            }
        }
    }
}
