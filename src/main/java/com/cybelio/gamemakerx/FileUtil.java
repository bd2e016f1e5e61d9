/*
 * Static helpers for copying, deleting, hashing, reading, zipping and unzipping files, plus
 * registering font files found in the root directory. Most methods catch their own exceptions,
 * print the stack trace and report failure through a false, null, empty or fixed-message result,
 * while unzipBytes throws instead. copyStream is the shared copy loop behind the copy helpers and
 * closes the input stream it is given. Both unzip methods resolve each entry's target path
 * canonically and stop on any entry that would land outside the output directory.
 */
package com.cybelio.gamemakerx;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtil {
    /**
     * Copies the whole stream into filePath, creating or overwriting it, and returns true only if
     * every read and write succeeded. The input is closed in the finally block, so callers hand
     * over the stream.
     */
    public static boolean copyStream(InputStream inputStream, String filePath) {
        FileOutputStream os = null;
        try {
            File wallPaperFile = new File(filePath);
            os = new FileOutputStream(wallPaperFile);
            byte[] buf = new byte[1024 * 8];
            int len;
            // With a non-empty buffer, read returns at least one byte or -1, so the loop stops
            // only at end of stream.
            while ((len = inputStream.read(buf)) > 0) {
                os.write(buf, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns false when the source does not exist or cannot be opened; otherwise it returns the
     * result of copyStream.
     */
    public static boolean copyFile(String from, String toPath) {
        try {
            File inputFile = new File(from);
            if (inputFile.exists()) {
                InputStream inputStream = new FileInputStream(inputFile);
                return copyStream(inputStream, toPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Copies a bundled asset to a file without reporting whether the copy succeeded.
     */
    public static void copyAsset(Context context, String assetName, String destFilePath) {
        try {
            InputStream is = context.getAssets().open(assetName);
            copyStream(is, destFilePath);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recursively copies path1's contents into path2, creating path2 if needed. Returns false if
     * any file or subdirectory copy fails, or if path1 cannot be listed, because the null list
     * then throws inside the try.
     */
    public static boolean copyDirectory(String path1, String path2) {
        try {

            final File tofile = new File(path2);
            if (!tofile.exists()) {
                tofile.mkdirs();
            }
            String[] files = new File(path1).list();
            boolean ok = true;
            for (int i = 0; i < files.length; i++) {
                File file;
                // Adds a separator only when path1 lacks a trailing one, so "/a/" + "b" and "/a" +
                // "/" + "b" both give "/a/b".
                if (path1.endsWith(File.separator)) {
                    file = new File(path1 + files[i]);
                } else {
                    file = new File(path1 + File.separator + files[i]);
                }
                if (file.isFile()) {
                    FileInputStream input = new FileInputStream(file);
                    if (!copyStream(input, path2 + "/" + (file.getName()).toString())) {
                        ok = false;
                    }
                }
                if (file.isDirectory()) {//如果是子文件夹
                    if (!copyDirectory(path1 + "/" + files[i], path2 + "/" + files[i])) {
                        ok = false;
                    }
                }
            }
            return ok;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        file.delete();
    }

    /**
     * Deletes a directory tree depth first, children before the directory itself. A plain file
     * path or a missing path is left untouched.
     */
    public static void deleteDirectory(String path) {
        File file = new File(path);
        if (file.isFile()) return;
        if (file.exists()) {
            String[] files = file.list();
            File src;
            for (int i = 0; i < files.length; i++) {
                if (path.endsWith(File.separator)) {
                    src = new File(path + files[i]);
                } else {
                    src = new File(path + File.separator + files[i]);
                }
                if (src.isFile()) {
                    deleteFile(path + "/" + (src.getName()).toString());
                }
                if (src.isDirectory()) {//如果是子文件夹
                    deleteDirectory(path + "/" + files[i]);
                }
            }
            file.delete();
        }
    }

    /**
     * Returns null if the asset cannot be opened; md5 closes the stream it reads.
     */
    public static String md5OfAsset(Context context, String assetName) {
        try {
            InputStream is = context.getAssets().open(assetName);
            String r = md5(is);
            is.close();
            return r;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hashes the stream with MD5 and returns lowercase hex. BigInteger drops leading zeros, so a
     * digest starting with a zero byte gives fewer than 32 digits. Returns an empty string on
     * failure and closes the stream on success.
     */
    public static String md5(InputStream fis) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");

            byte[] buffer = new byte[1024];
            int numRead = 0;
            while ((numRead = fis.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, numRead);
            }
            fis.close();

            byte[] b = digest.digest();
            // Signum 1 keeps the 16 bytes positive, so a high first bit does not produce a minus
            // sign.
            BigInteger bigInt = new BigInteger(1, b);
            return bigInt.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads a whole asset as UTF-8 text, sizing the buffer from available() and using a single
     * read call. On IOException it returns a fixed error message instead of the content.
     */
    public static String readAsset(Context cnt, String filename) {
        String s = "";
        try {
            InputStream is = cnt.getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            s = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "读取错误，请检查文件名";
        }
        return s;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and appends a separator to
     * the base before the prefix test, so "/data/app2" is not taken as inside "/data/app". The
     * base itself counts as inside.
     */
    private static boolean isInsideDirectory(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /**
     * Null-tolerant close that prints instead of throwing, used in finally blocks.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static final void renameFile(String from, String to) {
        File file = new File(from);
        file.renameTo(new File(to));
    }

    /**
     * Extracts a zip file into outputDirectory and returns the first path segment of the first
     * entry name, e.g. "game" for "game/data.bin", or null for an empty or unopenable archive.
     * Errors stop extraction and are printed, and the method still returns whatever rootName was
     * found.
     */
    public static String unzip(String zipFileName, String outputDirectory) {
        String rootName = null;
        File file = null;
        try {
            String Parent = outputDirectory;

            File Fout = new File(Parent);
            if (!Fout.exists()) {
                Fout.mkdirs();
            }
            // Entry paths are built by plain concatenation, so without a trailing separator
            // "/sdcard/out" plus "a.txt" becomes "/sdcard/outa.txt". In that case the containment
            // check uses the parent, "/sdcard", as its base.
            File baseDir = (Parent.isEmpty() || Parent.endsWith("/") || Parent.endsWith(File.separator))
                    ? Fout : Fout.getAbsoluteFile().getParentFile();
            CRC32 crc32 = new CRC32();

            ZipInputStream in = null;
            FileOutputStream fileoutputstream = null;
            try {
                in = new ZipInputStream(new CheckedInputStream(new FileInputStream(zipFileName), crc32));
                ZipEntry ze = in.getNextEntry();

                while (ze != null) {
                    if (rootName == null) {
                        rootName = ze.getName().split("/")[0];
                    }
                    file = new File(Parent + ze.getName());
                    // An entry that resolves outside the base, e.g. "../x", throws before anything
                    // is written, which ends the loop through the inner catch.
                    if (baseDir != null && !isInsideDirectory(baseDir, file)) {
                        throw new IOException("Zip entry is outside of the target directory: " + ze.getName());
                    }

                    if (!ze.getName().endsWith("/")) {
                        // Creating the full path as directories and then deleting the last one
                        // leaves the parent directories in place, so createNewFile can create the
                        // file. deleteDirectory also removes any directory already at that path.
                        file.mkdirs();
                        deleteDirectory(Parent + ze.getName());
                        file.createNewFile();

                        fileoutputstream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int c;
                        // Reading the ZipInputStream returns -1 at the end of the current entry,
                        // not at the end of the archive.
                        while ((c = in.read(buf)) != -1) {
                            fileoutputstream.write(buf, 0, c);
                        }
                        fileoutputstream.flush();
                        fileoutputstream.close();
                        fileoutputstream = null;
                    } else {
                        // Names ending in "/" are directory entries and only create the directory.
                        file.mkdirs();
                    }
                    in.closeEntry();
                    ze = in.getNextEntry();
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fileoutputstream);
                closeQuietly(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootName;
    }

    //将byte数组解压缩到指定文件夹底下
    public static void unzipBytes(byte[] bytes, String unzipDir) throws IOException {
        // Extracts an in-memory zip into unzipDir and throws on I/O errors or on an entry that
        // resolves outside unzipDir. Unlike unzip, it always puts a separator between unzipDir and
        // the entry name.
        ZipInputStream inZip = new ZipInputStream(new ByteArrayInputStream(bytes)); //读取压缩文件的输入流
        ZipEntry zipEntry = null;
        String name = "";
        File baseDir = new File(unzipDir + File.separator);
        while ((zipEntry = inZip.getNextEntry()) != null) { //循环遍历ZIP中的每一个目录项
            name = zipEntry.getName();

            if (zipEntry.isDirectory()) { //检查当前读到的目录项是否是一个文件夹
                // Directory names end with "/", which is stripped, e.g. "img/" becomes "img".
                name = name.substring(0, name.length() - 1);
                File folder = new File(unzipDir + File.separator + name);
                if (!isInsideDirectory(baseDir, folder)) {
                    inZip.close();
                    throw new IOException("Zip entry is outside of the target directory: " + zipEntry.getName());
                }
                folder.mkdirs(); //如果是一个文件夹则创建一个文件夹
            } else {
                File file = new File(unzipDir + File.separator + name);
                if (!isInsideDirectory(baseDir, file)) {
                    inZip.close();
                    throw new IOException("Zip entry is outside of the target directory: " + name);
                }
                // Parent directories are created first because an entry for a file can come before
                // any entry for its folder; an existing file is overwritten.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(file); //如果不是文件夹，那就创建一个文件
                int len;
                byte[] buffer = new byte[1024];

                while ((len = inZip.read(buffer)) != -1) { //在此循环中，不停从输入流中读出压缩元素存在buffer数组中，再写到输出流
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
            }
        }
        inZip.close(); //将ZIP输入流关闭
    }

    /**
     * Passes each file in rootDir whose name is at least five characters and ends with ttf or otf,
     * in any case, to dawnAddFontName. Only the name is passed, not the full path, e.g. "a.ttf"
     * qualifies but ".ttf" does not.
     */
    public static void registerFonts() {//注册根目录下的ttf或otf字体文件
        String path = LocalizedStrings.rootDir;
        String[] files = new File(path).list();
        for (int i = 0; i < files.length; i++) {
            if (files[i].length() >= 5) {
                String ext = files[i].substring(files[i].length() - 3);
                if (ext.equalsIgnoreCase("ttf") || ext.equalsIgnoreCase("otf")) {
                    MainController.instance.dawnAddFontName(files[i]);
                }
            }
        }
    }

    // 压缩文件和文件夹
    public static void zipDirectory(String directoryPath, String directoryName) {
        // directoryPath is joined to each name without a separator, so it must end with one. Each
        // top-level child becomes an entry named by its own name, and the directory itself gets no
        // entry.
        String[] files = new File(directoryPath).list();
        String[] paths = new String[files.length];
        for (int i = 0; i < paths.length; ++i) {
            paths[i] = directoryPath + files[i];
        }
        zipFiles(paths, files, directoryName);
    }

    // 压缩文件和文件夹
    private static void addToZip(String filePath, String basePath, ZipOutputStream out) throws IOException {
        // Writes a file as one entry named basePath. A directory recurses with "basePath/child"
        // names and adds its own "basePath/" entry only when it is empty or cannot be listed, so a
        // missing path also yields an empty directory entry.
        File source = new File(filePath);// 要压缩的文件或者文件夹
        if (source.isFile()) {
            out.putNextEntry(new ZipEntry(basePath));
            FileInputStream fis = new FileInputStream(source);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.closeEntry();
            fis.close();
        } else {
            File[] files = source.listFiles();
            if (files == null || files.length == 0) {
                out.putNextEntry(new ZipEntry(basePath + "/"));
                out.closeEntry();
            } else {
                for (File file : files) {
                    addToZip(file.getAbsolutePath(), basePath + "/" + file.getName(), out);
                }
            }
        }
    }

// 压缩多个文件和文件夹
    public static void zipFiles(String[] path, String[] source, String fileName)//path全路径  source源文件夹相对目录
    {
        // Pairs path[i] with entry name source[i], so source needs at least as many elements as
        // path. On any failure the streams are closed and the partial archive is deleted; on
        // success, closing out also closes the file stream.
        File file = null;
        FileOutputStream fileOutputStream = null;
        ZipOutputStream out = null;
        try {
            file = new File(fileName);
            fileOutputStream = new FileOutputStream(file);
            out = new ZipOutputStream(fileOutputStream);

            for (int i = 0; i < path.length; i++)
                addToZip(path[i], source[i], out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(out);
            closeQuietly(fileOutputStream);
            if (file != null) {
                file.delete();
            }
        }
    }
}
