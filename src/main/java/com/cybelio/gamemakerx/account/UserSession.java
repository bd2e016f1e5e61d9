/*
 * Keeps the signed-in account in static fields and moves it between a file on the device, the
 * server and the UI. loadSession restores the id and token that saveSession wrote, checks the
 * stored device id and then calls requestSession, the same path that login takes. requestSession
 * sends the id and token to ReportHelper.serverUrl, fills every account field from the reply and
 * calls downloadHistory, which saves the user's record to historyFilePath before reporting.
 * fetchSummary and fetchRecord form a two-step lookup that loadPreview and other screens reuse.
 */
package com.cybelio.gamemakerx.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.FileUtil;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ReportHelper;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.ui.DialogBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Vector;

public class UserSession {
    /**
     * All callers share these fields. loadSession or login sets userId and token before the server
     * call. A successful reply in requestSession fills all ten fields, and clearSession resets
     * them.
     */
    public static String userId;
    public static String accountName;
    public static String accountType;
    public static String region;
    public static String email;
    public static String token;
    public static String nickname;
    public static String avatarUrl;
    public static int accessLevel;
    public static String signature;

    // Label chosen by the account type ("0" or anything else).
    public static final String currentServerLabel() {
        // Throws NullPointerException while accountType is null, that is, before a successful
        // requestSession or after clearSession.
        return UserSession.accountType.equalsIgnoreCase("0") ?
                LocalizedStrings.serverLabelMain :
                LocalizedStrings.serverLabelAlt;
    }

    public static final boolean isLoggedIn() {
        // Only the id and token are checked, so this is already true while requestSession is
        // waiting, once login or loadSession has set them.
        return userId != null && token != null;
    }

    public static final boolean isCurrentUser(long ownerId) {
        // userId is parsed as a decimal long on every call, so a non-numeric id throws
        // NumberFormatException. A null id returns false without parsing.
        return userId != null && (Long.valueOf(userId).longValue() == ownerId);
    }

    /**
     * Holds three lines (device id, user id, token). saveSession writes them through the byte
     * transform and loadSession reverses it when reading.
     */
    public static final String infoFilePath = LocalizedStrings.systemDir + "/uif.dat";
    /**
     * downloadHistory writes the raw bytes of the user's record here.
     */
    public static final String historyFilePath = LocalizedStrings.systemDir + "/uhs.dat";
    /**
     * The user's headshot picture, shown on the hint button while logged in and deleted on logout.
     */
    public static final String headShotFile = LocalizedStrings.systemDir + "/uhd.png";

    /**
     * Reports 3 when the region code is neither 0 nor 1, when no saved file exists, when the
     * device id differs, or on any exception. Otherwise requestSession delivers the final result.
     */
    public static final void loadSession(final ResultCallback callback) {
        if (MainController.getRegionCode() != 0 && MainController.getRegionCode() != 1) {
            clearSession();
            callback.onResult(3);
        } else {
            try {
                File uidFile = new File(infoFilePath);
                // A missing file reports 3 without clearing the fields, unlike the other failure
                // branches.
                if (!uidFile.exists()) {
                    callback.onResult(3);
                    return;
                }

                // Does one read of up to 2048 bytes. For an empty file, read returns -1; the
                // negative array size then throws into the catch, which reports 3.
                byte[] readBuffer = new byte[2048];
                DataInputStream dis = new DataInputStream(new FileInputStream(uidFile));
                int len = dis.read(readBuffer);
                dis.close();
                // Undo the byte-wise obfuscation of the stored file
                byte[] decoded = new byte[len];
                // Complement, then XOR with a fixed constant. Applying this twice gives back the
                // byte, since ~(~b ^ k) ^ k == b, so saveSession encodes with the same expression.
                for (int i = 0; i < len; i++) decoded[i] = (byte) (~readBuffer[i] ^ 0xffffff9a);

                // The decoded bytes pass through a temp file so the UTF-8 reader can split them
                // into lines. The temp file is deleted once the three lines are read.
                String tmpPath = LocalizedStrings.tempDir + "temp";
                DataOutputStream dos = new DataOutputStream(new FileOutputStream(new File(tmpPath)));
                dos.write(decoded);
                dos.close();

                BufferedReader textReader = GameUtils.openUtf8Reader(new File(tmpPath));
                String deviceId = textReader.readLine();
                userId = textReader.readLine();
                token = textReader.readLine();
                // The file holds no name, so it starts empty and is refilled from the server
                // reply.
                nickname = "";
                textReader.close();

                FileUtil.deleteFile(tmpPath);

                // The first stored line must match this device's id, ignoring case. A file from
                // another device is rejected with 3 and the fields are cleared. This path sends an
                // empty level.
                if (deviceId.equalsIgnoreCase(GameUtils.getDeviceId2(MainController.mainActivity))) {
                    requestSession(callback, "");
                } else {
                    clearSession();
                    callback.onResult(3);
                }
            } catch (Exception e) {
                e.printStackTrace();
                clearSession();
                callback.onResult(3);
            }
        }
    }

    /**
     * Sets the id, token and name that requestSession sends and leaves every result to it. Only
     * this path passes a non-empty level.
     */
    public static final void login(String id, String sessionToken, String name, final String userLevel, final ResultCallback callback) {
        userId = id;
        token = sessionToken;
        nickname = name;
        requestSession(callback, userLevel);
    }

    // 通过接口校验登录过程，传回用户各类信息
    private static final void requestSession(final ResultCallback callback, String userLevel) {
        MainController.instance.showLoadingOverlay(true, null);

        Vector<String[]> args = new Vector<>();
        String[] commandArg = new String[]{"1071", "0"};
        args.add(commandArg);
        String[] uidArg = new String[]{userId, "1066"};
        args.add(uidArg);
        String[] passArg = new String[]{token, "1068"};
        args.add(passArg);
        String[] nameArg = new String[]{nickname, "1069"};
        args.add(nameArg);
        String[] levelArg = new String[]{userLevel, "1070"};
        args.add(levelArg);
        String[] bonusArg = new String[]{((Integer) MainController.instance.bonusCount).toString(), "1036"};
        args.add(bonusArg);

        ContentLoader loader = new ContentLoader(false, null);

        loader.sendRequest(-1, ReportHelper.serverUrl, args, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    // A SUCCESS value of 0 marks a failed request: the session is cleared, and the
                    // notice is shown after the callback has run.
                    if (msg.getData().getInt("SUCCESS") == 0) {
                        clearSession();
                        MainController.instance.showLoadingOverlay(false, null);
                        callback.onResult(-2);
                        DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.loadFailed).show();
                    } else {
                        byte[] responseData = msg.getData().getByteArray("DATA");
                        // The same offset buffer is passed to every read below, so the reads must
                        // stay in the order of the reply's fields.
                        StringBuffer offset = new StringBuffer("0");
                        int result = GameUtils.readInt(responseData, offset, true);
                        // Status 0 means the login was accepted. Nine strings and then one int are
                        // read, and the server's values replace userId and token.
                        if (result == 0) {
                            UserSession.userId = GameUtils.readString(responseData, offset, "UNICODE", true);
                            UserSession.token = GameUtils.readString(responseData, offset, "UNICODE", true);
                            UserSession.accountName = GameUtils.readString(responseData, offset, "UNICODE", true);
                            UserSession.accountType = GameUtils.readString(responseData, offset, "UNICODE", true);
                            UserSession.region = GameUtils.readString(responseData, offset, "UNICODE", true);
                            UserSession.email = GameUtils.readString(responseData, offset, "UNICODE", true);
                            UserSession.nickname = GameUtils.readString(responseData, offset, "UNICODE", true);
                            UserSession.avatarUrl = GameUtils.readString(responseData, offset, "UNICODE", true);
                            UserSession.signature = GameUtils.readString(responseData, offset, "UNICODE", true);
                            UserSession.accessLevel = GameUtils.readInt(responseData, offset, true);
                            // The overlay is still shown here; downloadHistory hides it and
                            // delivers the final result.
                            downloadHistory(callback);
                        } else {
                            clearSession();
                            MainController.instance.showLoadingOverlay(false, null);
                            callback.onResult(result);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    clearSession();
                    MainController.instance.showLoadingOverlay(false, null);
                    callback.onResult(-2);
                }
                // Returning false lets the Handler go on to its own handling of the message.
                return false;
            }
        }));
    }

    /**
     * Fetches the current user's record through fetchRecord and writes it to historyFilePath.
     * Reports null after the write, -2 with a notice when no record comes back, and -2 if the
     * write throws. The session fields are kept in both failure cases.
     */
    private static final void downloadHistory(final ResultCallback callback) {
        UserSession.fetchRecord(Long.valueOf(userId).longValue(), new ResultCallback() {
            @Override
            public void onResult(Object result) {
                MainController.instance.showLoadingOverlay(false, null);
                if (result == null) {
                    DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.loadFailed).show();
                    callback.onResult(-2);
                } else {
                    try {
                        byte[] data = (byte[]) result;
                        File tmpFile = new File(historyFilePath);
                        // createNewFile does nothing for an existing file, and the
                        // FileOutputStream then truncates it, so old content is replaced.
                        tmpFile.createNewFile();
                        DataOutputStream dos = new DataOutputStream(new FileOutputStream(tmpFile));
                        dos.write(data);
                        dos.close();
                        MainController.instance.showLoadingOverlay(false, null);
                        callback.onResult(null);
                    } catch (Exception e) {
                        callback.onResult(-2);
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The summary's first string is the key passed to ContentLoader.loadItem, whose bytes go to
     * callback. A null at either step gives null. The summary request shows no overlay.
     */
    public static final void fetchRecord(long recordId, final ResultCallback callback) {
        UserSession.fetchSummary(recordId, false, new ResultCallback() {
            @Override
            public void onResult(Object summary) {
                if (summary != null) {
                    ContentLoader.loadItem(((String[]) summary)[0], false, true, new ResultCallback() {
                        @Override
                        public void onResult(Object loaded) {
                            if (loaded != null) {
                                byte[] fileData = (byte[]) loaded;
                                callback.onResult(fileData);
                            } else {
                                callback.onResult(null);
                            }
                        }
                    });
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * When the record is missing the view is left unchanged. Otherwise the bytes are decoded into
     * a bitmap, scaled by fitBitmap to width by height and set on the view.
     */
    public static final void loadPreview(long cryptKey, final ImageView view, final float width, final float height) {
        UserSession.fetchRecord(cryptKey, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                if (result != null) {
                    byte[] decryptedData = (byte[]) result;
                    Bitmap previewBmp = BitmapFactory.decodeByteArray(decryptedData, 0, decryptedData.length);
                    previewBmp = GameUtils.fitBitmap(previewBmp, width, height);
                    view.setImageBitmap(previewBmp);
                }
            }
        });
    }

    /**
     * The callback gets a six-string array on status 0. It gets null on a failed request (with a
     * notice), a non-zero status or an exception. Index 0 is the key that fetchRecord loads; the
     * other callers shown read indexes 1 to 5. When showLoading is true, the overlay is hidden
     * before any result is delivered.
     */
    public static final void fetchSummary(long cryptKey, final boolean showLoading, final ResultCallback callback) {
        if (showLoading) MainController.instance.showLoadingOverlay(true, null);

        Vector<String[]> cmdArgs = new Vector<>();
        String[] commandArg = new String[]{"1086", "0"};
        cmdArgs.add(commandArg);
        // The id travels as its decimal string; for example, 42 becomes "42".
        String idParam = Long.valueOf(cryptKey).toString();
        String[] idArg = new String[]{idParam, "1084"};
        cmdArgs.add(idArg);

        ContentLoader loader = new ContentLoader(false, null);
        loader.sendRequest(-1, ReportHelper.serverUrl, cmdArgs, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    if (showLoading) MainController.instance.showLoadingOverlay(false, null);
                    int successFlag = msg.getData().getInt("SUCCESS");
                    if (successFlag == 0) {
                        callback.onResult(null);
                        DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.loadFailed).show();
                    } else {
                        byte[] responseBytes = msg.getData().getByteArray("DATA");
                        StringBuffer offset = new StringBuffer("0");

                        int statusCode = GameUtils.readInt(responseBytes, offset, true);
                        if (statusCode == 0) {
                            String[] summaryData = new String[6];
                            summaryData[0] = GameUtils.readString(responseBytes, offset, "UNICODE", true);
                            summaryData[1] = GameUtils.readString(responseBytes, offset, "UNICODE", true);
                            summaryData[2] = GameUtils.readString(responseBytes, offset, "UNICODE", true);
                            summaryData[3] = GameUtils.readString(responseBytes, offset, "UNICODE", true);
                            summaryData[4] = GameUtils.readString(responseBytes, offset, "UNICODE", true);
                            summaryData[5] = GameUtils.readString(responseBytes, offset, "UNICODE", true);
                            callback.onResult(summaryData);
                        } else {
                            callback.onResult(null);
                        }
                    }
                } catch (Exception e) {
                    callback.onResult(null);
                    e.printStackTrace();
                }
                return false;
            }
        }));
    }

    /**
     * Resets the fields only. The saved session file and the history file stay on disk.
     */
    public static final void clearSession() {
        userId = null;
        accountName = null;
        accountType = null;
        region = null;
        email = null;
        token = null;
        nickname = null;
        avatarUrl = null;
        accessLevel = 0;
        signature = null;
    }

    /**
     * Writes the three plain lines, reads them back and overwrites the same file with the
     * transformed bytes, so loadSession must reverse the transform before splitting lines. Errors
     * are printed and otherwise ignored.
     */
    public static final void saveSession() {
        try {
            String uidPath = infoFilePath;
            File uidFile = new File(uidPath);
            uidFile.createNewFile();
            BufferedWriter uidWriter = new BufferedWriter(new FileWriter(uidFile));
            uidWriter.write(GameUtils.getDeviceId2(MainController.mainActivity) + "\n");
            uidWriter.write(userId + "\n");
            uidWriter.write(token + "\n");
            uidWriter.close();

            // The file is read back with a single read of at most 2048 bytes, so the three lines
            // must fit in that many bytes to be stored whole.
            byte[] buffer = new byte[2048];
            DataInputStream dis = new DataInputStream(new FileInputStream(new File(uidPath)));
            int len = dis.read(buffer);
            dis.close();
            // Obfuscate the written file byte by byte
            byte[] encoded = new byte[len];
            for (int i = 0; i < len; i++) encoded[i] = (byte) (~buffer[i] ^ 0xffffff9a);

            DataOutputStream dos = new DataOutputStream(new FileOutputStream(new File(infoFilePath)));
            dos.write(encoded);
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when nobody is logged in, after showing the login-required notice, which tells
     * the caller to stop. Returns false when a user is logged in.
     */
    public static final boolean requireLogin() {
        if (!isLoggedIn()) {
            DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.loginRequired).show();
            return true;
        }
        return false;
    }
}
