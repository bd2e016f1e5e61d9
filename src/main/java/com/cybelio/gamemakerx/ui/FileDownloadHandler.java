/*
 * Sends one download request for a project file as soon as it is constructed and handles the reply
 * on a Handler. The request names the project, the controller's expiryDate value, the user name,
 * the remote path and a metadata-only flag. When the flag is set, the reply is only acknowledged
 * with a success dialog and the callback gets null. Otherwise the returned bytes are written to
 * the temp directory and the callback gets the bare file name. Several instances can be created in
 * a row, and only one built with done set hides the loading overlay after a successful write.
 */
package com.cybelio.gamemakerx.ui;

import android.os.Handler;
import android.os.Message;

import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ReportHelper;
import com.cybelio.gamemakerx.ResultCallback;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

class FileDownloadHandler {
    final String userName, projectName;
    final boolean metadataOnly;
    final ResultCallback cb;

    /**
     * done marks the last file of a batch. The caller is expected to have shown the loading
     * overlay already, and every failure path here hides it whatever done is.
     */
    FileDownloadHandler(final String filePath, final boolean done, String projectID, String userName, final boolean metadataOnly, ResultCallback cb) {
        projectName = projectID;
        this.userName = userName;
        this.metadataOnly = metadataOnly;
        this.cb = cb;
        Vector<String[]> pairs = new Vector<String[]>();
        pairs.add(new String[]{"1054", "0"});
        pairs.add(new String[]{projectName, "1039"});
        pairs.add(new String[]{MainController.instance.expiryDate, "1044"});
        pairs.add(new String[]{userName, "1053"});
        pairs.add(new String[]{filePath, "1052"});
        // The flag is sent as the string "1" or "0", and the same flag later decides whether any
        // bytes are expected back.
        pairs.add(new String[]{metadataOnly ? "1" : "0", "1056"});
        new ContentLoader(true, null).sendRequest(-1, ReportHelper.serverUrl, pairs, new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message msg) {
                try {
                    if (msg.getData().getInt("SUCCESS") == 0) {
                        MainController.instance.showLoadingOverlay(false, null);
                        DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.serverConnectFailed).show();
                        return false;
                    }
                    if (metadataOnly) {
                        MainController.instance.showLoadingOverlay(false, null);
                        DialogBuilder.createTitledMessage(MainController.mainActivity, LocalizedStrings.downloadFileSuccess).show();
                        cb.onResult(null);
                        return false;
                    }
                    // store the received bytes under the last path segment in the temp folder
                    byte[] cacheData = msg.getData().getByteArray("DATA");
                    // The name is the text after the last slash: "project/icon.png" gives
                    // "icon.png", a path with no slash is used whole, and because split drops
                    // trailing empty strings, "a/b/" gives "b".
                    String[] fileNameSplitArray = filePath.split("/");
                    String fileName = fileNameSplitArray[fileNameSplitArray.length - 1];
                    File f = new File(LocalizedStrings.tempDir + fileName);
                    // If the file already exists, createNewFile just returns false and the stream
                    // below overwrites its contents.
                    f.createNewFile();
                    DataOutputStream dos = new DataOutputStream(new FileOutputStream(f));
                    try {
                        dos.write(cacheData);
                    } finally {
                        dos.close();
                    }
                    // The callback runs only after the stream is closed, so the file is complete
                    // by the time the callback reads it.
                    cb.onResult(fileName);
                    if (done)
                        MainController.instance.showLoadingOverlay(false, null);
                } catch (Exception e) {
                    MainController.instance.showLoadingOverlay(false, null);
                    e.printStackTrace();
                }
                return false;
            }
        }));
    }
}
