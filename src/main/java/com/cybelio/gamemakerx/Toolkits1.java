/*
 * Removes a directory's contents recursively and then the directory itself, with deleteFolder and
 * deleteAllFile calling each other for each subfolder. A path that does not exist or is a plain
 * file is left untouched. Deletion failures are not reported.
 */
package com.cybelio.gamemakerx;

import java.io.File;

public class Toolkits1
{
  /**
   * 删除文件包括文件夹在内
   * @param folderPath 要删除的路径
   */
  public static void deleteFolder(String folderPath)
  {
    try
    {
      deleteAllFile(folderPath); // 删除完里面所有内容
      File myFilePath = new File(folderPath);
      myFilePath.delete(); // 删除空文件夹
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * 删除目录下的所有文件与子文件夹
   * @param path 目录路径
   * @return 删除过子文件夹时返回 true
   */
  public static boolean deleteAllFile(String path)
  {
    boolean flag = false;
    File file = new File(path);
    if (!file.exists())
      return flag;

    if (!file.isDirectory())
      return flag;

    String[] tempList = file.list();
    File temp = null;
    for (int i = 0; i < tempList.length; i++)
    {
      if (path.endsWith(File.separator))
        temp = new File(path + tempList[i]);
      else
        temp = new File(path + File.separator + tempList[i]);
      if (temp.isFile())
        temp.delete();//先删了目录下文件目录
      if (temp.isDirectory())
      {
        deleteAllFile(path + "/" + tempList[i]);//先删除文件夹里面的文件
        deleteFolder(path + "/" + tempList[i]);//在删除文件夹
        // The flag is true only if at least one subfolder was found, whether or not its deletion
        // succeeded.
        flag = true;
      }
    }
    return flag;
  }
}
