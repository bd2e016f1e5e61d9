/*
 * Answers the export confirmation. The positive button opens ExportSelectionView to pick animation
 * content to include. Any other button exports right away without extras, writes the cached
 * thumbnail as a PNG beside the archive and shows where the package went. Paths follow
 * exportContent: the object folder with .obj, or the map folder with .map for map layers.
 */
package com.cybelio.gamemakerx.objecteditor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

import java.io.File;
import java.io.FileOutputStream;

class ExportContentListener implements DialogInterface.OnClickListener {
    final ContentMenuListener menu;

    ExportContentListener(ContentMenuListener menu) {
        this.menu = menu;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Picked items reach exportContent through ExportSelectionView.onConfirm.
        if (which == Dialog.BUTTON_POSITIVE) new ExportSelectionView(ExportContentListener.this, this.menu.listView.viewContext, LayoutMetrics.screenHeight, true, null).showUnlimited(false, true, 1, null, null);
        else {
            menu.listView.editView.exportContent(null);
            // Any exception while writing the thumbnail, such as no cached bitmap, is printed, and
            // the success message is still shown.
            try {
                String thumbPath = "";
                if (MainController.GameObjectIsMaplayer(menu.listView.editView.contentList.getSelectedContentID()) == 0) {
                    thumbPath = LocalizedStrings.exportObjectDir;
                    thumbPath += menu.listView.editView.contentList.getSelectedContentName();
                    thumbPath += ".png";
                } else {
                    thumbPath = LocalizedStrings.exportMapDir;
                    thumbPath += menu.listView.editView.contentList.getSelectedContentName();
                    thumbPath += ".png";
                }
                Bitmap thumb = menu.listView.editView.thumbnailCache.get(menu.listView.editView.contentList.getSelectedContentID());
                File file = new File(thumbPath);
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // PNG is lossless, so the quality value of 100 has no effect.
                    thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Built the same way as exportContent's archive path, so the message names the file it
            // wrote.
            String packagePath = "";
            if (MainController.GameObjectIsMaplayer(menu.listView.editView.contentList.getSelectedContentID()) == 0) {
                packagePath += LocalizedStrings.exportObjectDir;
                packagePath += menu.listView.editView.contentList.getSelectedContentName();
                packagePath += ".obj";
            } else {
                packagePath += LocalizedStrings.exportMapDir;
                packagePath += menu.listView.editView.contentList.getSelectedContentName();
                packagePath += ".map";
            }
            DialogBuilder.createTitledMessage(menu.listView.getContext(), LocalizedStrings.exportSuccess + "\n"+ LocalizedStrings.exportPathLabel + packagePath).show();
        }
    }
}
