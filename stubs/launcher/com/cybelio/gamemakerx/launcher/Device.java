// Stand-in for the device: the touches, keys, picker answers, screenshots and view dumps that
// the launcher's commands and the tests give the app. Not part of the app.
package com.cybelio.gamemakerx.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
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
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class Device {
    /** Runs the clock and the main looper on, giving other threads (network) time to answer. */
    public static void waitFor(long ms) throws InterruptedException {
        ShadowLooper.idleMainLooper();
        // Each 50 ms slice of looper time sleeps only 5 ms of real time, so simulated time runs
        // about ten times faster than real time, where on a phone the two match; other threads get
        // correspondingly less time to answer.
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
        // Windows whose gravity is neither left nor top, such as right or bottom, are centred here
        // and their x and y are ignored, whereas the Android window manager would place them
        // against that edge.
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

    public static void collect(View v, List<View> out) {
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
        touch(x1, y1, x2, y2, ms, 0);
    }

    /** As above, but the finger first rests hold ms, in real time as well, for long presses the app times on its own threads. */
    public static void touch(int x1, int y1, int x2, int y2, long ms, long hold) throws InterruptedException {
        View root = topWindow();
        int[] o = offset(root);
        long down = SystemClock.uptimeMillis();
        send(root, down, MotionEvent.ACTION_DOWN, x1 - o[0], y1 - o[1]);
        Thread.sleep(hold);
        waitFor(hold);
        // A touch that does not move sends only down and up, and a moving one always sends exactly
        // ten evenly spaced moves, whereas a real touchscreen reports moves at its own rate.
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

    public static void type(String text) {
        View focus = topWindow().findFocus();
        if (!(focus instanceof TextView) || !(((TextView) focus).getText() instanceof Editable)) {
            throw new IllegalStateException("no focused text field");
        }
        TextView field = (TextView) focus;
        Editable editable = (Editable) field.getText();
        int start = Math.max(0, field.getSelectionStart());
        int end = Math.max(start, field.getSelectionEnd());
        // The text goes straight into the field's Editable in place of the selection, so no key
        // events or input method calls happen as they would with a real keyboard; text watchers
        // still see the change.
        editable.replace(start, end, text);
        ShadowLooper.idleMainLooper();
    }

    /** The keyboard's action key (search, done, ...) on the focused text field. */
    public static void enter() throws InterruptedException {
        View focus = topWindow().findFocus();
        if (!(focus instanceof TextView)) {
            throw new IllegalStateException("no focused text field");
        }
        ((TextView) focus).onEditorAction(((TextView) focus).getImeOptions() & EditorInfo.IME_MASK_ACTION);
        waitFor(0);
    }

    public static void back(ActivityController<?> controller) throws InterruptedException {
        View root = topWindow();
        boolean handled = root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        handled |= root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        if (!handled && root == windows().get(0)) {
            ((Activity) controller.get()).onBackPressed();
        }
        waitFor(0);
    }

    /** Answers the last picker or gallery intent the app started for a result with the given file. */
    public static void pick(ActivityController<?> controller, String path) throws InterruptedException {
        Activity activity = (Activity) controller.get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        if (asked == null) {
            throw new IllegalStateException("no picker is waiting");
        }
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        waitFor(0);
    }

    /** Prints each activity the app started since the last call (a view intent, a share, ...). */
    public static void printStartedActivities() {
        Intent started;
        while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("started activity: " + started.getAction() + (started.getData() != null ? " " + started.getData() : ""));
        }
    }

    /** The phone is tilted: its accelerometer reports these values (m/s^2) to the app. */
    public static void tilt(float x, float y, float z) throws InterruptedException {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Each call delivers a single accelerometer reading, whereas a real sensor keeps reporting
        // at its own rate while listeners are registered.
        Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, z}).build());
        waitFor(0);
    }

    /** A phone has an accelerometer; Robolectric's sensor manager starts without one. */
    public static void addAccelerometer() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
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

    public static void dump() {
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
