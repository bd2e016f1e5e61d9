/*
 * Shows script files in a page browser, where each item is a button with a short text preview and
 * a tap opens the full script. One id per item packs the folder index times 10000 plus the page
 * index, the same key pagesById uses. Page images load one at a time, and each finished load
 * starts the next page that still lacks a bitmap.
 */
package com.cybelio.gamemakerx.pagelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.pages.Folder;
import com.cybelio.gamemakerx.pages.Page;
import com.cybelio.gamemakerx.pages.PageBrowserView;
import com.cybelio.gamemakerx.ugc.UgcCellView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Enumeration;

public abstract class ScriptListPage extends PageBrowserView {

  public ScriptListPage(final Context context, final int width, final String basePath,
      final boolean setDeepStartPosition) {
    super(context, true, width, basePath, setDeepStartPosition);
  }

  @Override
  protected void loadPageImage(final int fi, final int pi) {
    Folder folder;
    Page page;
    folder = folders.elementAt(fi);
    // pages are keyed by folder index * 10000 + page index
    page = pagesById.get(fi * 10000 + pi);    
    String fileName = basePath + folder.name + "/" + page.imageFile;
    // On completion the page gets the shared canvas background bitmap. The first entry of
    // pagesById still without a bitmap is then loaded, so loads chain until every page has one.
    // Keys and elements are walked in step to pair each key with its page.
    ContentLoader.loadItem(fileName, true, true, new ResultCallback() {
      public void onResult(Object result) {
        page.bitmap = MainController.canvasBackgroundBitmap;
        Enumeration<Integer> keys = pagesById.keys();
        Enumeration<Page> pages = pagesById.elements();
        while (keys.hasMoreElements() && pages.hasMoreElements()) {
          int key = keys.nextElement();
          Page page = pages.nextElement();
          if (page.bitmap == null) {
            // The page index comes from the key's low part, so key 20003 gives 3, while the folder
            // comes from folderIndex rather than the key.
            pageIndex = key % 10000;
            loadPageImage(folderIndex, pageIndex);
            break;
          }
        }
      }
    });
  }

  @Override
  protected Bitmap getHintBitmap() {
    return UgcCellView.reviewBitmap;
  }

  @Override
  public View createItemView(final long id) {
    // Unpacks the id, so 20003 gives folder 2 and page 3.
    final int fi = (int) id / 10000, pi = (int) id % 10000;
    String assetName = null;
    assetName = folders.elementAt(fi).name;
    Page page = pagesById.get(fi * 10000 + pi);
    final String path = basePath + assetName + "/" + page.listFile;
    final Button button = WidgetFactory.createStyledButton(getContext(), "",
        0, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
    button.setOnClickListener(new ScriptClickListener(this, path, id));
    // The button is returned at once with empty text, and its label is filled in only after the
    // script file has loaded.
    ContentLoader.loadWithCache(path, 1, true, true, new ResultCallback() {
      public void onResult(Object result) {
        try {
          String fileName = (String) ((Object[]) result)[1];
          File txtFile = new File(fileName);
          BufferedReader in = new BufferedReader(new FileReader(txtFile));          
          StringBuffer preview = new StringBuffer();
          boolean truncate = false;
          // show at most four lines or 32 characters of the script
          for (int i = 0; i < 4; i++) {
            String line = in.readLine();
            if (line == null) {
              break;
            }
            preview.append(line);
            if (preview.length() > 32) {
              preview.delete(32, preview.length());
              truncate = true;
              break;
            } else if (i < 3) {
              preview.append("\n");
            } else {
              truncate = true;
            }
          }
          // A 40-character first line is cut to 32 and followed by a newline and "...". Five short
          // lines a to e show "a\nb\nc\nd\n...", because reading a fourth line always sets
          // truncate.
          if (truncate) {
            if (preview.charAt(preview.length() - 1) != '\n') {
              preview.append('\n');
            }
            preview.append("...");
          }
          button.setText(preview.toString());
          in.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    return button;
  }
}
