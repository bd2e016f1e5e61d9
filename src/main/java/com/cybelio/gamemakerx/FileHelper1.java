/*
 * Copies directory trees, files and app assets, deletes directory trees, and extracts zip archives
 * into a target folder. Every copy goes through the stream-based copyFile, which closes the input
 * stream it is given. Directory copy and delete recurse through subfolders by building child paths
 * from the parent path. Extraction writes only the entries whose resolved path stays inside the
 * target folder, and most methods report failure only by printing the stack trace.
 */
package com.cybelio.gamemakerx;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileHelper1
{

  /**
   * 复制整个文件夹内容
   * @param oldPathStr	准备拷贝的目录
   * @param newPathStr	指定绝对路径的新目录
   * @return 复制成功返回 true，出错返回 false
   */
  public static boolean copyFolder(String oldPathStr, String newPathStr)
  {
    try
    {
      (new File(newPathStr)).mkdirs(); // 如果文件夹不存在 则建立新文件夹
      // If the source is not a readable directory, list() returns null, the loop throws, and the
      // catch returns false.
      File oldFile = new File(oldPathStr); // 准备复制的文件源
      String[] fileList = oldFile.list(); // 准备复制的文件源内的文件列表（子文件夹）
      File temp = null;
      for (int i = 0; i < fileList.length; i++)
      {
        // A trailing separator is not doubled: both "a/" and "a" give "a/x" for a child named "x".
        if (oldPathStr.endsWith(File.separator))
          temp = new File(oldPathStr + fileList[i]);
        else
          temp = new File(oldPathStr + File.separator + fileList[i]);

        if (temp.isFile())
        {
          FileInputStream input = new FileInputStream(temp);
          // The destination name keeps the source file's name, placed directly under the new
          // folder.
          copyFile(input, newPathStr + "/" + temp.getName().toString());
        }
        // A subfolder is copied by recursing with matching child paths, and the recursion creates
        // the target subfolder first.
        if (temp.isDirectory())
        {
          // 如果是子文件夹
          copyFolder(oldPathStr + "/" + fileList[i], newPathStr + "/" + fileList[i]);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  public static boolean copyFile(String file1, String file2)
  {
    try
    {
      return copyFile(new FileInputStream(new File(file1)), file2);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Takes ownership of the input stream: it is closed in the finally block whether or not the copy
   * succeeded.
   */
  public static boolean copyFile(InputStream input, String file2)
  {
    FileOutputStream out = null;
    try
    {
      File fout2 = new File(file2);
      out = new FileOutputStream(fout2);
      byte buffer[] = new byte[8192];
      int count;
      // The loop ends when read returns 0 or -1, so everything up to end of stream is written.
      while ((count = input.read(buffer)) > 0)
        out.write(buffer, 0, count);
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
    finally
    {
      try
      {
        if (out != null)
          out.close();
        input.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * 删除文件夹 包括目录下的文件与文件夹
   * @param filepath 文件夹所在对目录
   */
  public static void deleteFolder(String filepath)
  {
    File f = new File(filepath);
    // A plain file path is left in place, and a missing path does nothing.
    if (f.isFile())
      return;
    if (f.exists())
    {
      String delFile[] = f.list();
      String delFileName = "";
      int i = delFile.length;
      for (int j = 0; j < i; j++)
      {
        File file = null;
        if (filepath.endsWith(File.separator))
          file = new File(filepath + delFile[j]);
        else
          file = new File(filepath + File.separator + delFile[j]);
        if (file.isFile())
        {
          delFileName = file.getName();
          deleteFile(filepath + "/" + delFileName.toString());
        }
        if (file.isDirectory())
        {
          delFileName = delFile[j];
          deleteFolder(filepath + "/" + delFileName);
        }
      }
      // Runs after the children are removed, since a directory only deletes once it is empty.
      f.delete();
    }
  }

  /**
   * 删除文件
   * @param delPath 要删除的文件路径
   */
  public static void deleteFile(String delPath)
  {
    File file = new File(delPath);
    file.delete();
  }

  /**
   * 从assets目录中复制文件
   * @param oldPath 源文件
   * @param newPath 目标文件
   */
  public static void copyFileFromAssets(Context context, String oldPath, String newPath)
  {
    try
    {
      InputStream tInputStream = context.getAssets().open(oldPath);//文件存放在assets文件的目录下
      // The asset stream is closed by copyFile.
      copyFile(tInputStream, newPath);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * 解压zip文件
   * @param fileName 要解压的文件名
   * @param filePath 要解压到的路径
   */
  public static void unZip(String fileName, String filePath)
  {
    try
    {
      File fpath = new File(filePath);
      if (!fpath.exists())
        fpath.mkdirs();//目录不存在则创建

      // The canonical base path is resolved once and compared against each entry's canonical
      // target.
      String basePath = fpath.getCanonicalPath();
      ZipInputStream zIn = new ZipInputStream(new CheckedInputStream(new FileInputStream(fileName), new CRC32()));
      try
      {
      ZipEntry entry = null;
      while ((entry = zIn.getNextEntry()) != null)
      {
        File tFile = new File(filePath + entry.getName());
        // Entries that resolve outside the target folder are skipped without being written.
        if (!isInsideFolder(basePath, tFile))
        {
          zIn.closeEntry();
          continue;
        }
        if (!entry.getName().endsWith("/"))
        {
          // mkdirs creates the parent folders but also a directory at the entry's own path, so
          // deleteFolder removes it before the file is created there.
          tFile.mkdirs();
          deleteFolder(filePath + entry.getName());//目录
          tFile.createNewFile();
          FileOutputStream out = new FileOutputStream(tFile);
          try
          {
            int len;
            byte[] buf = new byte[1024];
            // read returns -1 at the end of the current entry, not the whole archive.
            while ((len = zIn.read(buf)) != -1)
              out.write(buf, 0, len);
            out.flush();
          }
          finally
          {
            out.close();
          }
        }
        else
          tFile.mkdirs();
        zIn.closeEntry();
      }
      }
      finally
      {
        zIn.close();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private static boolean isInsideFolder(String basePath, File file) throws IOException
  {
    String target = file.getCanonicalPath();
    // The separator is added so that with base "/data/out", "/data/out2/x" is rejected while
    // "/data/out/x" is accepted.
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    return target.equals(basePath) || target.startsWith(prefix);
  }

}
