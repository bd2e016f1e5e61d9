/*
 * Opens one demo project after the loading overlay is shown: a cached .project file whose stored
 * scale matches the project's current scale is handed, still open, to CachedProjectReader after
 * another 500 ms, and a stale file is deleted. Otherwise, including on any exception, project.zip
 * is downloaded with tag 3 and DemoListView.handleMessage caches and unpacks it.
 */
package com.cybelio.gamemakerx.play.demo;

import android.os.Handler;

import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ReportHelper;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

class ProjectOpener implements Runnable {

    final DemoListView listView;
    final int index;

    ProjectOpener(DemoListView listView, int index) {
        this.listView = listView;
        this.index = index;
    }

    /**
     * Same check as DemoListView.cacheFile: the name is appended to dir and any result outside
     * dir's canonical path throws IOException.
     */
    private static File cacheFile(String dir, String fileName) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        File file = new File(dir + fileName);
        if (!file.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("Invalid cache path: " + fileName);
        }
        return file;
    }

    @Override
    public void run() {
        try
        {
            File file = cacheFile(LocalizedStrings.cacheProjectDir, listView.projects.elementAt(index).name + ".project");
            if (file.exists())
            {
                DataInputStream stream = new DataInputStream(new FileInputStream(file));
                float scale;
                try {
                    scale = stream.readFloat();
                } catch (IOException e) {
                    stream.close();
                    throw e;
                }
                if (scale == listView.projects.elementAt(index).scale) {
                    // The stream now belongs to CachedProjectReader, which reads the rest and
                    // closes it; returning here skips the download.
                    new Handler().postDelayed(new CachedProjectReader(this, stream), 500L);
                    return;
                } else {
                    stream.close();
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set before sending so the tag-3 reply is applied to this project.
        listView.loadIndex = index;
        Vector<String[]> params = new Vector<String[]>();
        params.add(new String[]{ "1000", "0" });
        params.add(new String[]{ listView.baseUrl + listView.projects.elementAt(index).name + "/project.zip", "1001" });
        new ContentLoader(true, null).sendRequest(3, ReportHelper.serverUrl, params, listView.handler);
    }
}
