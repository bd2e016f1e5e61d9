/*
 * Receives a loaded script file, reads every line into one string with each line ending in a
 * newline, and opens a ScriptPreviewDialog titled with the clicked item's label.
 */
package com.cybelio.gamemakerx.pagelist;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ResultCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

class ScriptLoadCallback implements ResultCallback {
  final ScriptClickListener clickListener;

  ScriptLoadCallback(final ScriptClickListener clickListener) {
    this.clickListener = clickListener;
  }
  
  @Override
  public void onResult(final Object result) {
    BufferedReader in = null;
    try {
      // The loader's result is an array whose second slot holds the local file path.
      String fileName = (String) ((Object[]) result)[1];
      File txtFile = new File(fileName);
      in = new BufferedReader(new FileReader(txtFile));
      String line = null;
      StringBuffer previewText = new StringBuffer();
      while ((line = in.readLine()) != null) {
        previewText.append(line + "\n");
      }
      // The dialog is shown only if the whole file was read without an exception.
      new ScriptPreviewDialog(MainController.mainActivity,
          clickListener.listPage.getItemLabel(clickListener.itemId), previewText.toString()).show();
      in.close();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
}
