/*
 * Opens one listed work for launchMode, either from its cached project file or by downloading its
 * archive. The cache file begins with the work's scale as a float; when it matches the listed
 * scale, the rest is handed to StreamReaderTask after 500 ms. Any other case deletes the file and
 * falls through to the download, whose reply goes to the list view's handler.
 */
package com.cybelio.gamemakerx.play.work;

import android.os.Handler;

import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ReportHelper;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

class WorkLaunchTask implements Runnable {
    final WorkListView listView;
    final int itemIndex;
    final String kind;
    final int launchMode;
    
    WorkLaunchTask(WorkListView _v, int _i, String _kind, int _cmd) {
        listView = _v;
        itemIndex = _i;
        kind = _kind;
        launchMode = _cmd;
    }
    
    public void run() {
        try {
            File file = new File(LocalizedStrings.cacheProjectDir + listView.works.elementAt(itemIndex).owner + "/project." + kind);
            if(file.exists()) {
                DataInputStream stream = new DataInputStream(new FileInputStream(file));
                float storedScale;
                try {
                    storedScale = stream.readFloat();
                } catch(IOException e) {
                    // A file too short to hold the scale is closed and deleted, and rethrowing
                    // lands in the outer catch, which then downloads.
                    stream.close();
                    file.delete();
                    throw e;
                }
                // An unequal scale means the cached bytes no longer match the listing, so they are
                // dropped.
                if(storedScale == listView.works.elementAt(itemIndex).scale) {
                    new Handler().postDelayed(new StreamReaderTask(this, stream, file), 500);
                    return;
                }
                stream.close();
                file.delete();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Set before the request so the handler's download case writes the cache for, and unpacks,
        // this item.
        listView.currentIndex = itemIndex;
        Vector<String[]> params = new Vector<String[]>();
        params.add(new String[] { "1000", "0" });
        params.add(new String[] { listView.workRoot + listView.works.elementAt(itemIndex).owner
            + "/" + kind + ".zip", "1001" });
        new ContentLoader(true, null).sendRequest(
            launchMode, ReportHelper.serverUrl, params, listView.handler);
    }
}
