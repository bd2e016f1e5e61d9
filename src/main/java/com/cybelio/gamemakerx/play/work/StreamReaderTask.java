package com.cybelio.gamemakerx.play.work;

import java.io.DataInputStream;
import java.io.File;

/**
 * Reads the cached payload of a stream positioned just after the scale float.
 */
class StreamReaderTask implements Runnable {
    final WorkLaunchTask outer;
    final DataInputStream stream;
    final File file;
    
    StreamReaderTask(WorkLaunchTask out, DataInputStream st, File f) {
        outer = out;
        stream = st;
        file = f;
    }
    
    public void run() {
        try {
            // The payload is an int length followed by the zip bytes, unpacked with the same mode
            // a download would use.
            byte[] data = new byte[stream.readInt()];
            stream.readFully(data);
            outer.listView.unpackWork(outer.launchMode, outer.itemIndex, data);
        } catch(Exception e) {
            e.printStackTrace();
            // A cache cut short after the scale is deleted and the work downloaded, as
            // WorkLaunchTask does with one whose scale cannot be read.
            file.delete();
            outer.run();
        } finally {
            try {
                stream.close();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
