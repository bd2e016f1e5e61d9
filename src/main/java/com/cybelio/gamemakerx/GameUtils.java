/*
 * Static helpers for an Android game runtime, covering view coordinate and layout work, ARGB
 * packing, bitmap scaling and loading, array resize, insert and remove, little-endian binary
 * reading and writing, hashing, a device identifier, and file deletion. The binary readers share
 * one convention: the read position lives in a StringBuffer holding a decimal integer, which each
 * read advances, so consecutive calls walk through a buffer in order. writeInt and writeString
 * produce the layout that readInt and readString read back when reverse is false. Bitmap and file
 * helpers report failure by returning null rather than throwing.
 */
package com.cybelio.gamemakerx;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.jniclass.JNIGameObjectData;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.UUID;

/**
 * 系统操作类
 *
 */
public class GameUtils {
    public static String sourcePath;

    /**
     * Base64.DEFAULT ends its output with a line feed, so the last character is dropped to return
     * only the encoded digest.
     */
    public static final String base64Sha256(byte[] bytes) {
        byte[] sha256 = sha256(bytes);
        String ret = Base64.encodeToString(sha256, Base64.DEFAULT);
        return ret.substring(0, ret.length() - 1);
    }

    public static Bitmap loadBitmapFromFile(String file) {
        Bitmap bitmap = null;
        try {
            Uri uriOld = Uri.fromFile(new File(file));
            // Decodes through the content resolver of MainController.mainActivity, so that
            // activity must already be set; any failure is printed and null is returned.
            bitmap = MediaStore.Images.Media.getBitmap(MainController.mainActivity
                    .getContentResolver(), uriOld);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Walks up the parent chain from descendent, summing each view's own x and y, and stops once
     * the parent is ancestor; ancestor must really be in that chain. The sum is subtracted,
     * turning a point in ancestor coordinates into one relative to descendent.
     */
    public static final float[] offsetFromAncestor(ViewGroup ancestor,
                                                   ViewGroup descendent, float x, float y) {
        float xOff = 0, yOff = 0;
        View currentView = descendent;

        while (true) {
            xOff += currentView.getX();
            yOff += currentView.getY();

            currentView = (View) currentView.getParent();

            if (currentView == ancestor)
                break;
        }

        return new float[]{x - xOff, y - yOff};
    }

    /**
     * Same walk as offsetFromAncestor but the summed offset is added, mapping a point local to me
     * into destAt's coordinates; destAt must be an ancestor of me.
     */
    public static final float[] offsetToAncestor(View destAt, View me, float x,
                                                 float y) {
        float xOff = 0, yOff = 0;
        View currentView = me;

        while (true) {
            xOff += currentView.getX();
            yOff += currentView.getY();

            currentView = (View) currentView.getParent();

            if (currentView == destAt)
                break;
        }

        return new float[]{x + xOff, y + yOff};
    }

    public static final void alignViewTopLeft(View v, int leftMargin, int topMargin,
                                              int width, int height) {
        layoutViewWithRules(v, RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.ALIGN_PARENT_TOP, leftMargin, topMargin,
                width, height);
    }

    /**
     * The margin goes only on the side named by each rule: with ALIGN_PARENT_RIGHT and horzMargin
     * 10 the right margin is 10 and the left is 0. A rule other than the four parent-edge rules
     * gets no margin at all.
     */
    public static final void layoutViewWithRules(View v, int horzRule,
                                                 int vertRule, int horzMargin,
                                                 int vertMargin, int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                width, height);
        params.addRule(horzRule);
        params.addRule(vertRule);
        params.setMargins(horzRule == RelativeLayout.ALIGN_PARENT_LEFT ? horzMargin
                : 0, vertRule == RelativeLayout.ALIGN_PARENT_TOP ? vertMargin
                : 0, horzRule == RelativeLayout.ALIGN_PARENT_RIGHT ? horzMargin
                : 0,
                vertRule == RelativeLayout.ALIGN_PARENT_BOTTOM ? vertMargin
                        : 0);
        v.setLayoutParams(params);
    }

    public static final int getAlpha(int argb) {
        // The shifted value sign-extends, so the final mask keeps only the low 8 bits; for
        // 0x80FF0000 the result is 0x80, not a negative number.
        return (argb & 0xFF000000) >> 24 & 0xFF;
    }

    public static final int getRed(int argb) {
        return (argb & 0x00FF0000) >> 16 & 0xFF;
    }

    public static final int getGreen(int argb) {
        return (argb & 0x0000FF00) >> 8 & 0xFF;
    }

    public static final int getBlue(int argb) {
        return argb & 0xFF;
    }

    public static final int floatToGrayColor(float v) {
        int gray = (int) (v * 255);
        int color = (0xFF) | (((gray << 24) | (gray << 16) | (gray << 8)));
        return color;
    }

    /**
     * Each channel is shifted into place and masked, so bits beyond the low 8 of any argument are
     * dropped rather than spilling into a neighbouring channel.
     */
    public static final int makeArgb(int a, int r, int g, int b) {
        return ((a << 24) & (0xFF000000) |
                ((r << 16) & (0x00FF0000)) |
                ((g << 8) & (0x0000FF00)) | (b & 0x000000FF));
    }

    /**
     * Despite the parameter order, the result uses the same ARGB layout as makeArgb, with alpha in
     * the top byte.
     */
    public static final int makeRgba(int r, int g, int b, int a) {
        return ((a << 24) & (0xFF000000) |
                ((r << 16) & (0x00FF0000)) |
                ((g << 8) & (0x0000FF00)) | (b & 0x000000FF));
    }

    /**
     * A trailing percent sign is optional: "50%" and "50" both give 0.5, and "150" gives 1.5
     * because there is no upper clamp. Negative values clamp to 0, and input that fails to parse
     * as an integer falls back to 1.0.
     */
    public static final float parsePercent(String p) {
        float ret = 1.0f;
        try {
            ret = Integer.parseInt(p.charAt(p.length() - 1) == '%' ? p
                    .substring(0, p.length() - 1) : p) / 100f;

            if (ret < 0.0f)
                ret = 0.0f;
        } catch (Exception e) {
        }
        return ret;
    }

    public static boolean pointInRect(float x, float y, float rx, float ry,
                                      float rw, float rh) {
        // The rectangle is half-open, so a point on the left or top edge is inside while one
        // exactly at rx + rw or ry + rh is outside.
        return !(x < rx || x >= rx + rw || y < ry || y >= ry + rh);
    }

    //判断两个矩形是否相交
    public static boolean rectsIntersect(float[] rect1, float[] rect2) {
        // Each rectangle is laid out as x, y, width, height. The comparisons are strict, so
        // rectangles whose edges only touch still count as intersecting.
        return !(rect1[0] > (rect2[0] + rect2[2])
                || rect1[1] > (rect2[1] + rect2[3])
                || (rect1[0] + rect1[2]) < rect2[0]
                || (rect1[1] + rect1[3]) < rect2[1]);
    }

    /**
     * Scales down uniformly by the smaller of the two ratios and never enlarges: a 200x100 bitmap
     * fitted into 100x100 gives ratios 0.5 and 1.0, so it is scaled by 0.5 to 100x50. When it
     * already fits, the same bitmap object is returned.
     */
    public static final Bitmap fitBitmap(Bitmap bitmap, float width,
                                         float height) {
        float zx = width / bitmap.getWidth();
        float zy = height / bitmap.getHeight();

        float zr = zx < zy ? zx : zy;

        if (zr < 1.0f) {
            return scaleBitmap(bitmap, zr);
        } else {
            return bitmap;
        }
    }

    public static final Bitmap scaleBitmap(Bitmap bitmap, float value) {

        Matrix matrix = new Matrix();
        matrix.postScale(value, value);
        // createBitmap with a matrix returns a new filtered bitmap and leaves the source
        // untouched.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    public static final Bitmap scaleBitmapTo(Bitmap bitmap, int width,
                                             int height) {

        Matrix matrix = new Matrix();
        // The x and y factors are independent, so the aspect ratio changes whenever the target
        // does not match the source proportions.
        float sx = (float) width / bitmap.getWidth();
        float sy = (float) height / bitmap.getHeight();
        matrix.postScale(sx, sy);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    public static final Bitmap rotateBitmap(Bitmap bitmap, float degrees) {

        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), m, true);
    }

    /**
     * Copies forward one byte at a time, so overlapping ranges within one array where the
     * destination is after the source will repeat bytes.
     */
    public static final void copyBytes(byte[] d, int doff, byte[] s, int soff,
                                       int len) {
        for (int i = 0; i < len; i++)
            d[doff + i] = s[soff + i];
    }

    public static final boolean regionMatches(byte[] a, int aoff, byte[] b,
                                              int boff, int len) {
        for (int i = 0; i < len; i++)
            if (a[aoff + i] != b[boff + i]) {
                return false;
            }

        return true;
    }

    public static int rotateRight8(int x) {
        // Rotates the 32 bits right by one byte: 0x11223344 becomes 0x44112233. The unsigned shift
        // keeps the top byte free for the moved low byte.
        return (x & 0xFF) << 24 | (x & 0xFFFFFF00) >>> 8;
    }

    /**
     * Scans the first len bytes of b, and at every match of from writes fnlen bytes of to in
     * place, so to must be at least fnlen long and the length never changes. After a match the
     * index skips past it, so matches do not overlap, and the count of replacements is returned.
     */
    public static final int replaceBytes(byte[] b, int len, byte[] from, byte[] to,
                                         int fnlen) {
        int fcnt = 0;

        for (int i = 0; i + fnlen <= len; i++) {
            if (regionMatches(b, i, from, 0, fnlen)) {
                copyBytes(b, i, to, 0, fnlen);

                // Together with the loop's own increment this moves i exactly fnlen ahead; the max
                // guards against a zero fnlen making i go backwards.
                i += Math.max(fnlen - 1, 0);
                fcnt++;
            }
        }

        return fcnt;
    }

    /**
     * A smaller nsize truncates and a larger one pads with zero; the same rule holds for the other
     * resize helpers, with null padding for object arrays.
     */
    public static long[] resizeLongs(long[] old, int nsize) {
        long[] t = new long[nsize];

        for (int i = 0; i < nsize && i < old.length; i++) {
            t[i] = old[i];
        }

        return t;
    }

    public static long[] cloneLongs(long[] old) {
        long[] t = new long[old.length];

        for (int i = 0; i < old.length; i++) {
            t[i] = old[i];
        }

        return t;
    }

    public static int[] resizeInts(int[] old, int nsize) {
        int[] t = new int[nsize];

        for (int i = 0; i < nsize && i < old.length; i++) {
            t[i] = old[i];
        }

        return t;
    }

    public static int[] cloneInts(int[] old) {
        int[] t = new int[old.length];

        for (int i = 0; i < old.length; i++) {
            t[i] = old[i];
        }

        return t;
    }

    public static double[] resizeDoubles(double[] old, int nsize) {
        double[] t = new double[nsize];

        for (int i = 0; i < nsize && i < old.length; i++) {
            t[i] = old[i];
        }

        return t;
    }

    public static double[] cloneDoubles(double[] old) {
        double[] t = new double[old.length];

        for (int i = 0; i < old.length; i++) {
            t[i] = old[i];
        }

        return t;
    }

    public static String[] resizeStrings(String[] old, int nsize) {
        String[] t = new String[nsize];

        for (int i = 0; i < nsize && i < old.length; i++) {
            t[i] = old[i];
        }

        return t;
    }

    public static String[] cloneStrings(String[] old) {
        String[] t = new String[old.length];

        for (int i = 0; i < old.length; i++) {
            t[i] = old[i];
        }

        return t;
    }

    public static JNIEventValue[] resizeValues(JNIEventValue[] old, int nsize) {
        JNIEventValue[] t = new JNIEventValue[nsize];

        for (int i = 0; i < nsize && i < old.length; i++) {
            t[i] = old[i];
        }

        return t;
    }

    /**
     * Unlike the other clone helpers this one is deep: each non-null element is copied into a
     * fresh JNIEventValue, and null slots stay null.
     */
    public static JNIEventValue[] cloneValues(JNIEventValue[] old) {
        JNIEventValue[] t = new JNIEventValue[old.length];

        for (int i = 0; i < old.length; i++) {
            if (old[i] != null) {
                t[i] = new JNIEventValue();
                t[i].copy(old[i]);
            } else
                t[i] = null;
        }

        return t;
    }

    public static JNIGameObjectData[] resizeObjects(JNIGameObjectData[] old,
                                                    int nsize) {
        JNIGameObjectData[] t = new JNIGameObjectData[nsize];

        for (int i = 0; i < nsize && i < old.length; i++) {
            t[i] = old[i];
        }

        return t;
    }

    /**
     * Builds an array of old.length plus content.length, putting elements before offset first,
     * then content, then the rest shifted along. For example, inserting [X] at offset 1 into [A,
     * B] gives [A, X, B]; offset must be between 0 and old.length.
     */
    public static JNIEventValue[] insertValues(JNIEventValue[] old, int offset,
                                               JNIEventValue[] content) {
        JNIEventValue[] vs = new JNIEventValue[old.length + content.length];

        for (int i = 0; i < old.length; i++) {
            if (i < offset) {
                vs[i] = old[i];
            } else {
                vs[i + content.length] = old[i];
            }
        }

        for (int i = 0; i < content.length; i++) {
            vs[i + offset] = content[i];
        }

        return vs;
    }

    public static JNIEventValue[] removeValues(JNIEventValue[] old, int offset,
                                               int count) {
        // The new length assumes all count elements lie inside old: removing offset 1, count 2
        // from [A, B, C, D] gives [A, D].
        JNIEventValue[] vs = new JNIEventValue[old.length - count];

        for (int i = 0, j = 0; i < old.length; i++) {
            if (i >= offset && i < offset + count) {
                continue;
            }
            vs[j++] = old[i];
        }

        return vs;
    }

    public static JNIGameObjectData[] removeObjects(JNIGameObjectData[] old,
                                                    int offset, int count) {
        JNIGameObjectData[] vs = new JNIGameObjectData[old.length - count];

        for (int i = 0, j = 0; i < old.length; i++) {
            if (i >= offset && i < offset + count) {
                continue;
            }
            vs[j++] = old[i];
        }

        return vs;
    }

    public static long[] removeLongs(long[] old, int offset, int count) {
        long[] vs = new long[old.length - count];

        for (int i = 0, j = 0; i < old.length; i++) {
            if (i >= offset && i < offset + count) {
                continue;
            }
            vs[j++] = old[i];
        }

        return vs;
    }

    /**
     * A failure to get the digest is printed and null is returned, which base64Sha256 would then
     * pass to Base64.
     */
    public final static byte[] sha256(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA256");
            md.update(data);
            return md.digest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Reads len bytes at the position held in offset and advances offset past them
    public static byte[] readBytes(int len, byte[] bytes, StringBuffer offset, boolean reverse) {
        // The StringBuffer acts as a mutable integer shared across calls: the position is parsed,
        // then replaced with pos + len before the copy, so the caller's buffer already points past
        // these bytes.
        int pos = Integer.valueOf(offset.toString());
        offset.setLength(0);
        offset.append(pos + len);
        byte[] readByte = new byte[len];
        // With reverse set the bytes come out in the opposite order, which lets readInt and
        // readLong decode big-endian data with the same little-endian assembly.
        if (reverse) {
            for (int i = 0; i < len; i++) {
                readByte[len - i - 1] = bytes[i + pos];
            }
        } else
            System.arraycopy(bytes, pos, readByte, 0, len);
        return readByte;
    }

    public static int readInt(byte[] bytes, StringBuffer offset, boolean reverse) {
        byte[] readByte = readBytes(4, bytes, offset, reverse);
        // Assembles the bytes little-endian, with byte 0 least significant; each shifted byte is
        // masked so sign extension cannot set higher bits.
        return readByte[0] & 0xFF | (readByte[1] << 8) & 0xFF00 | (readByte[2] << 16) & 0xFF0000
                | (readByte[3] << 24) & 0xFF000000;

    }

    public static long readLong(byte[] bytes, StringBuffer offset, boolean reverse) {
        byte[] readByte = readBytes(8, bytes, offset, reverse);
        // Each byte is widened to long before shifting, since an int shift of 32 or more would
        // wrap around; the masks then clear sign-extended bits.
        return readByte[0] & 0xffL | ((long) readByte[1] << 8) & 0xff00L |
                ((long) readByte[2] << 16) & 0xff0000L | ((long) readByte[3] << 24) & 0xff000000L |
                ((long) readByte[4] << 32) & 0xff00000000L | ((long) readByte[5] << 40) & 0xff0000000000L |
                ((long) readByte[6] << 48) & 0xff000000000000L | ((long) readByte[7] << 56) & 0xff00000000000000L;

    }

    public static float readFloat(byte[] bytes, StringBuffer offset, boolean reverse) {
        return Float.intBitsToFloat(readInt(bytes, offset, reverse));
    }

    /**
     * Writes the int little-endian, the order readInt uses when reverse is false: 0x01020304
     * becomes 04 03 02 01.
     */
    public static byte[] intToBytes(int i) {
        byte[] intByte = new byte[4];
        intByte[0] = (byte) (i & 0xFF);
        intByte[1] = (byte) ((i >> 8) & 0xFF);
        intByte[2] = (byte) ((i >> 16) & 0xFF);
        intByte[3] = (byte) ((i >> 24) & 0xFF);
        return intByte;
    }

    public static void writeInt(int i, DataOutputStream dos) throws IOException {
        dos.write(intToBytes(i));
    }

    /**
     * Writes a 4-byte little-endian byte count followed by the UTF-8 bytes, the layout readString
     * expects with reverse false and encode set to UTF-8.
     */
    public static void writeString(String s, DataOutputStream dos) throws IOException {
        byte[] data = s.getBytes("utf-8");
        dos.write(intToBytes(data.length));
        dos.write(data);
    }


    public static String readString(byte[] bytes, StringBuffer offset, String encode, boolean reverse) {
        String ret = null;
        // Only the length prefix honours reverse; the string bytes themselves are always read in
        // stored order. An unknown encode name prints the error and returns null, though the
        // offset has already been advanced.
        byte[] read = readBytes(readInt(bytes, offset, reverse), bytes, offset, false);
        try {
            ret = new String(read, encode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns a cached ID from the device_id preferences when present. Otherwise it hashes
     * ANDROID_ID into a name-based UUID, and only when that ID equals k3 falls back to the
     * telephony device ID and, if that is null, a random UUID. Any exception on the way leaves the
     * result null.
     */
    public static final String getDeviceId2(Context context) {
        String uuid = null;
        String k = "device_id.xml";
        String k2 = "device_id";
        String k3 = "9774d56d682e549c";

        SharedPreferences sharedPrefs = context.getSharedPreferences(k, 0);
        uuid = sharedPrefs.getString(k2, null);
        String id;
        if (uuid == null) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (!id.equalsIgnoreCase(k3)) {
                    uuid = UUID.nameUUIDFromBytes(id.getBytes("utf8")).toString();
                } else {
                    id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    if (id != null) {
                        uuid = UUID.nameUUIDFromBytes(id.getBytes("utf8")).toString();
                    } else {
                        uuid = UUID.randomUUID().toString();
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uuid;

    }

    public static BufferedReader openUtf8Reader(File file) throws FileNotFoundException, UnsupportedEncodingException {
        return new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
    }

    /**
     * The array is sized from File.length, so a file over Integer.MAX_VALUE bytes cannot be held;
     * any failure prints the error and returns null.
     */
    public static byte[] readFileBytes(String fileName) {
        byte[] bytes = null;
        try {
            File file = new File(fileName);
            long len = file.length();
            bytes = new byte[(int) len];
            FileInputStream stream = new FileInputStream(file);
            stream.read(bytes);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            bytes = null;
        }

        return bytes;
    }

    /**
     * fileName is a path inside the app's assets. A missing asset or failed decode gives null.
     */
    public static Bitmap loadAssetBitmap(Context context, String fileName) {
        AssetManager asset = context.getAssets();
        Bitmap bmp = null;
        try {
            InputStream stream = asset.open(fileName);
            bmp = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Returns null when the file cannot be read, otherwise the Base64 SHA-256 digest from
     * base64Sha256.
     */
    public static final String hashFileBase64(String file) {
        byte[] data = readFileBytes(file);
        if (data == null)
            return null;
        return base64Sha256(data);
    }

    public static int nextRandom(int next) {
        // Clearing the sign bit makes the value non-negative, so the result lies in 0 to next
        // minus 1; next must be positive, and zero throws ArithmeticException.
        return (random.nextInt() & Integer.MAX_VALUE) % next;
    }

    public static boolean isPhoneNumber(String phone) {
        // Accepts exactly 11 characters, all ASCII digits 0 to 9, with no spaces, signs or
        // separators.
        if (phone.length() != 11) {
            return false;
        } else {
            for (int i = 0; i < phone.length(); i++) {
                char ch = phone.charAt(i);

                if (ch < '0' || ch > '9')
                    return false;
            }
        }

        return true;
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to nearest: at density 2.0, 10.3 dp
        // gives 20.6 plus 0.5, so 21 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int w, int h) {

        // Non-opaque drawables get ARGB_8888 so transparency survives; opaque ones use RGB_565,
        // which has no alpha.
        Bitmap bitmap = Bitmap
                .createBitmap(
                        w,
                        h,
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static final String formatDate(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        // Calendar months are zero-based, hence the plus one; fields are not zero-padded and use
        // the default time zone.
        return cal.get(Calendar.YEAR) + "." + (cal.get(Calendar.MONTH) + 1)
                + "." + cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Seeded from the clock when the class is initialised, which happens before any static method
     * such as nextRandom can run.
     */
    private static Random random = new Random(System.currentTimeMillis());

    public static String getValueOrFirst(HashMap<String, String> map) {
        // Prefers the entry for the current language. Otherwise it returns the first key by
        // HashMap iteration order, which is unspecified, so the fallback can differ between maps
        // with the same keys; an empty map gives null.
        String value = map.get(MainController.getLanguage());

        if (value != null)
            return value;
        else {
            Iterator<String> itor = map.keySet().iterator();

            if (itor.hasNext()) {
                return map.get(itor.next());
            }
        }

        return null;
    }

    /**
     * Deletes plain files directly under path and recursively empties and removes each
     * subdirectory, leaving path itself in place. The result is true only if at least one
     * subdirectory was handled, so a directory holding only files returns false.
     */
    public static boolean deleteContents(String path) {
        boolean ret = false;
        File dir = new File(path);
        if (dir.exists()) {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                //递规的方式删除文件夹
                for (int i = 0; i < children.length; i++) {
                    File temp = null;
                    if (path.endsWith(File.separator)) {
                        temp = new File(path + children[i]);
                    } else {
                        temp = new File(path + File.separator + children[i]);
                    }
                    if (temp.isFile()) {
                        temp.delete();
                    }
                    if (temp.isDirectory()) {
                        deleteContents(path + "/" + children[i]);//先删除文件夹里面的文件
                        deleteRecursive(path + "/" + children[i]);
                        ret = true;
                    }
                }

            }
        }
        return ret;
    }

    /**
     * Empties the directory first, because File.delete removes only an empty directory, then
     * deletes path itself; a plain file is deleted directly since deleteContents skips
     * non-directories.
     */
    public static void deleteRecursive(String path) {
        try {
            deleteContents(path);
            File file = new File(path);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

};
