/*
 * Orders directories by the last-modified time of the x509.der file inside each, oldest first. A
 * directory without that file reads as time 0 and sorts first.
 */
package com.cybelio.gamemakerx;

import java.io.File;

final class FileNameSorter implements Comparable<FileNameSorter> {
    public final File dir;

    public FileNameSorter(final File dir) {
        this.dir = dir;
    }

    @Override
    public int compareTo(final FileNameSorter another) {
        File f1 = new File(this.dir.getPath() + "/" + "x509.der");
        File f2 = new File(another.dir.getPath() + "/" + "x509.der");
        return Long.compare(f1.lastModified(), f2.lastModified());
    }
}
