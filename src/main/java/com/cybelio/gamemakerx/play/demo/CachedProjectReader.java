/*
 * Finishes reading a cached project after ProjectOpener has consumed its leading scale float:
 * reads an int length and that many bytes, then passes them to DemoListView.downloadProject for
 * unpacking. The stream is closed on both paths, and on any failure the loading overlay is hidden.
 */
package com.cybelio.gamemakerx.play.demo;

import com.cybelio.gamemakerx.MainController;

import java.io.DataInputStream;

class CachedProjectReader implements Runnable {

    final ProjectOpener opener;
    final DataInputStream stream;

    CachedProjectReader(ProjectOpener opener, DataInputStream stream) {
        this.opener = opener;
        this.stream = stream;
    }

    @Override
    public void run() {
        try
        {
            int length = stream.readInt();
            byte data[] = new byte[length];
            stream.readFully(data);
            stream.close();
            // The project's revision goes in as downloadProject's vip argument, so a positive
            // revision leads to RomSetVIPOnly on the unpacked project.
            opener.listView.downloadProject(opener.index, opener.listView.projects.elementAt(opener.index).revision, data);
        } catch (Exception e) {
            try { stream.close(); } catch (Exception ignored) {}
            e.printStackTrace();
            MainController.instance.showLoadingOverlay(false, null);
        }
    }
}
