/*
 * Uploads a local file to a remote path of a project as soon as it is constructed, showing the
 * uploading overlay while the request runs. The reply is handled on a Handler: the overlay is
 * hidden and the callback is called with null before the outcome is checked. Then either a
 * connection-failure notice or the message string read from the reply is shown. With no project ID
 * nothing is sent and the user is asked to make a selection.
 */
package com.cybelio.gamemakerx.ui;

import android.os.Handler;
import android.os.Message;

import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ReportHelper;
import com.cybelio.gamemakerx.ResultCallback;

import java.util.Vector;

class FileSendHandler {
    final String filePath;
    final ResultCallback cb;

    /**
     * destPath is the server-side location and filePath2 the local file. The local path is also
     * handed to the ContentLoader, where the download and listing requests pass null instead.
     */
    FileSendHandler(String projectID, final String destPath, final String filePath2, ResultCallback cb) {
        filePath = filePath2;
        this.cb = cb;
        if (projectID != null) {
            MainController.instance.showLoadingOverlay(true, LocalizedStrings.uploading);
            Vector<String[]> pairs = new Vector<String[]>();
            pairs.add(new String[]{"1055", "0"});
            pairs.add(new String[]{projectID, "1039"});
            pairs.add(new String[]{MainController.instance.expiryDate, "1044"});
            pairs.add(new String[]{destPath, "1052"});
            new ContentLoader(true, filePath2).sendRequest(-1, ReportHelper.serverUrl, pairs, new Handler(new Handler.Callback() {
                @Override
                public final boolean handleMessage(Message msg) {
                    try {
                        // The overlay is cleared and the callback fires before SUCCESS is read, so
                        // the caller hears back once whether the upload failed or not.
                        MainController.instance.showLoadingOverlay(false, null);
                        cb.onResult(null);
                        if (msg.getData().getInt("SUCCESS") == 0) {
                            DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.serverConnectFailed).show();
                            return false;
                        }
                        byte[] cacheData = msg.getData().getByteArray("DATA");
                        // The read position is kept in a StringBuffer starting at "0", shared by
                        // the integer read and the string read that follows it.
                        StringBuffer offset = new StringBuffer("0");
                        // the result code is skipped; the server message is shown either way
                        GameUtils.readInt(cacheData, offset, true);
                        String error = GameUtils.readString(cacheData, offset, "UNICODE", true);
                        DialogBuilder.createTitledMessage(MainController.mainActivity, error).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            }));
        } else
            DialogBuilder.createTitledMessage(MainController.mainActivity, LocalizedStrings.pleaseSelect).show();
    }
}
