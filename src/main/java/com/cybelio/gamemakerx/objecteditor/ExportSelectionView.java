/*
 * Gallery picker over the animation panel's content list, used to choose extra content to bundle
 * into an export. Folder count, titles, item IDs, labels and item views all come from that list.
 * Confirming passes the picked IDs as children to the editor's exportContent, and no hint bitmap
 * is shown.
 */
package com.cybelio.gamemakerx.objecteditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.cybelio.gamemakerx.BackPressListener;
import com.cybelio.gamemakerx.animation.AnimationPanel;
import com.cybelio.gamemakerx.ui.GalleryPicker;

class ExportSelectionView extends GalleryPicker {
    final ExportContentListener exporter;

    ExportSelectionView(ExportContentListener exporter, Context c, int height, boolean close, BackPressListener callback) {
        super(c, height, close, callback);
        this.exporter = exporter;
    }

    @Override
    public int getFolderCount() {
        return AnimationPanel.instance.contentList.getFolderCount();
    }

    @Override
    public boolean isInitiallySelected(int folder) {
        // Folder 0 starts selected; importContent also puts imported children into folder 0.
        return folder == 0;
    }

    @Override
    public String getFolderTitle(int folder) {
        return AnimationPanel.instance.contentList.getFolderName(folder);
    }

    @Override
    public int getThumbCountForFolder(int folder) {
        return AnimationPanel.instance.contentList.getContentCount(folder);
    }

    @Override
    public long getItemId(int folder, int thumb) {
        return AnimationPanel.instance.contentList.getContentID(folder, thumb);
    }

    @Override
    public String getItemLabel(long item) {
        return AnimationPanel.instance.contentList.findContentName(item);
    }

    @Override
    public void onConfirm(long[] items, int[] lastThumbIndices) {
        // Only the IDs are used; lastThumbIndices is not needed for the export.
        exporter.menu.listView.editView.exportContent(items);
    }

    @Override
    protected Bitmap getHintBitmap() { return null; }
    @Override
    public View createItemView(long item) { return AnimationPanel.instance.contentList.createContentView(item); }
}
