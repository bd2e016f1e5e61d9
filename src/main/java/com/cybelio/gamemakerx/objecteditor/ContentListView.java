/*
 * Adapts the generic folder list to game types. FoldersView events are forwarded to the owning
 * ContentEditView, item removal goes to MainController, and each item is drawn as a thumbnail.
 * Folder or content changes call editView.refresh, and content changes also request a repaint. The
 * add button opens the add menu, and tapping an item opens the menu handled by
 * ContentMenuListener.
 */
package com.cybelio.gamemakerx.objecteditor;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.FoldersView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

class ContentListView extends FoldersView {

    final Context viewContext;
    final ContentEditView editView;

    /**
     * c builds the list itself, while viewContext is kept for dialogs and thumbnails;
     * ContentEditView passes the same context for both.
     */
    ContentListView(ContentEditView parent, Context c, boolean showFolder, boolean isFolderRemovable, boolean supportFolderDragging, boolean showRemoveButton, Context viewContext) {
        super(c, showFolder, isFolderRemovable, supportFolderDragging, showRemoveButton);
        this.editView = parent;
        this.viewContext = viewContext;
    }

    @Override
    public void onFolderSelected(int folderIndex) {
    }

    @Override
    public void onFoldersReordered(int[] newOrder) {
    }

    @Override
    public String getContentError(long itemId) {
        // The removal itself runs inside this query, and whatever GameObjectRemove returns is
        // handed back to FoldersView.
        return MainController.GameObjectRemove(itemId);
    }

    @Override
    public boolean canRemoveFolder(int folderIndex) {
        return true;
    }

    @Override
    public void onFolderMenuAction(int folderIndex) {
    }

    @Override
    public void onFolderChanged() {
        editView.refresh();
    }

    @Override
    public void onContentsChanged() {
        editView.refresh();
        GLRenderView.requestPaint();
    }

    @Override
    public void onContentsReordered(int[] newOrder) {
    }

    @Override
    public void onAddRequested() {
        // 0 goes to CreateMenuListener as contentType; the item menu's add option passes 1
        // instead.
        editView.showAddMenu(0);
    }

    @Override
    public void onContentSelected(final long itemId) {
        // For item 5 with parent 2, the title is "( " + typeLabel + "ID-5 " + parent + "ID-2 )".
        // Without a parent, it ends after the type ID.
        String title = "( " + LocalizedStrings.typeLabel + "ID-" + itemId;
        long parentType = MainController.GameObjectGetParentType(itemId);
        if (parentType != -1) title += " " + LocalizedStrings.parent + "ID-" + parentType+" )";
        else title += " )";

        // The order must match ContentMenuListener's indices: rename, add, derive, export, move,
        // delete.
        String[] items = new String[] {
                LocalizedStrings.rename,
                LocalizedStrings.add,
                LocalizedStrings.derive,
                LocalizedStrings.export,
                LocalizedStrings.move,
                LocalizedStrings.deleteLabel,
        };

        DialogInterface.OnClickListener listener = new ContentMenuListener(ContentListView.this);
        DialogBuilder.createNumberedList(viewContext, title, items, listener).show();
    }


    @Override
    public View createContentView(long itemId) {
        ImageView roundedThumb = WidgetFactory.createRoundedView(viewContext, 0, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
        Bitmap thumb = editView.getThumbnail(itemId);
        // A cached bitmap is used at once. Otherwise the view is queued with its ID in
        // pendingViews and a thumbnail render is requested.
        if (thumb != null) {
            roundedThumb.setImageBitmap(thumb);
        }
        else {
            editView.pendingViews.addElement(new Object[] { itemId, roundedThumb });
            GLRenderView.requestThumbnail();
        }
        return roundedThumb;
    }

}
