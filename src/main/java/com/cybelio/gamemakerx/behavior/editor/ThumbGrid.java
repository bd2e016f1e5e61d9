/*
 * Fills the thumbnail panel with the scenes of the folder currently selected in the folder view.
 * Every panel position is local to that folder and becomes a global scene index by adding the
 * folder's first scene index. A tap opens the per-scene menu, selecting a scene opens the scene
 * editor, and reordering rewrites only the selected folder's slice of the order. Thumbnails not
 * yet cached are queued in the folder view to be rendered later.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.BaseScreen.ShowMode;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.WidgetFactory;
import com.cybelio.gamemakerx.ui.reorder.ThumbPanel;

class ThumbGrid extends ThumbPanel {
    final SceneFolderView folderView;
    /**
     * This context is used to create the thumbnail image views, kept apart from the panel's own
     * context.
     */
    final Context viewContext;

    ThumbGrid(SceneFolderView folderView, Context context, int mode, boolean showName, boolean enableLongPress, boolean showHeader, boolean enableReorder, Context thumbContext) {
        super(context, mode, showName, enableLongPress, showHeader, enableReorder);
        this.folderView = folderView;
        this.viewContext = thumbContext;
    }


    @Override
    protected void onAddRequested() {
        // A new scene goes right after the last scene of the selected folder.
        int newContentIndex = folderView.getSelectedFolderFirstContentIndex()
                + folderView.getSelectedFolderContentCount();
        folderView.showNewSceneMenu(newContentIndex);
    }


    @Override
    protected View getThumbView(int index) {
        long sceneId = MainController.SceneGetID(folderView.getSelectedFolderFirstContentIndex() + index);
        ImageView imageView = WidgetFactory.createRoundedView(viewContext, 0.0F, 0.0F, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);

        Bitmap bs = folderView.getCachedBitmap(sceneId);
        if (bs != null) {
            imageView.setImageBitmap(bs);
        } else {
            // queue the view so its thumbnail is rendered later
            folderView.pendingThumbLoads.addElement(new Object[]{sceneId, imageView});
            GLRenderView.requestThumbnail();
        }

        return imageView;
    }

    @Override
    protected String getThumbName(int index) {
        index += folderView.getSelectedFolderFirstContentIndex();
        // Labels show the global index. Example: position 1 in a folder starting at 4 reads "5: "
        // followed by the scene name.
        return new Integer(index).toString() + ": " + MainController.SceneGetName(index);
    }

    @Override
    protected int getThumbCount() {
        return folderView.getSelectedFolderContentCount();
    }

    @Override
    public void onTouch(int[] sortOrder, int sortIndex) {
        // Starts from the identity order over all scenes and overwrites only the selected folder's
        // slice, so other folders keep their order. Example: a folder starting at 2 with sortOrder
        // [1,0] gives resorted[2]=3 and resorted[3]=2.
        int count = MainController.SceneGetCount();
        int[] resorted = new int[count];
        for (int i = 0; i < count; i++) {
            resorted[i] = i;
        }
        for (int i = 0; i < sortOrder.length; i++) {
            resorted[folderView.getSelectedFolderFirstContentIndex() + i] = folderView.getSelectedFolderFirstContentIndex() + sortOrder[i];
        }

        // No folder array is passed; only the order is changed.
        folderView.resortScenes(resorted, null);
        folderView.thumbGrid.refresh();
    }


    @Override
    protected void onItemSelected(int index) {
        int sceneIndex = folderView.getSelectedFolderFirstContentIndex() + index;
        // The shader state is set before the editor is entered, and the repaint is requested after
        // it opens.
        GLRenderView.shaderInitState = 1;
        new SceneEditView(getContext(), sceneIndex, MainController.instance.interstitialEnabled ? ShowMode.ALLWITH_SHOW : ShowMode.NONE).onEnter();
        GLRenderView.requestPaintDelayed();
    }

    @Override
    protected void onItemClicked(int index) {
        int sceneIndex = folderView.getSelectedFolderFirstContentIndex() + index;

        String[] items;
        // The entry order sets the which values that ThumbMenuListener handles. The team-upload
        // entry is left off for region code 2, for one distribution channel and for listed
        // versions.
        if (MainController.getRegionCode() == 2 || MainController.channel == MainController.Channel.HuaWei || MainController.instance.isVersionListed())
            items = new String[]{
                    LocalizedStrings.rename,
                    LocalizedStrings.insert,
                    LocalizedStrings.clone,
                    LocalizedStrings.moveTo,
                    LocalizedStrings.deleteLabel};
        else
            items = new String[]{
                    LocalizedStrings.rename,
                    LocalizedStrings.insert,
                    LocalizedStrings.clone,
                    LocalizedStrings.moveTo,
                    LocalizedStrings.deleteLabel,
                    LocalizedStrings.putIntoTeamSpace + LocalizedStrings.teamLabel};
        DialogBuilder.createUntitledNumberedList(getContext(), items, new ThumbMenuListener(this, sceneIndex, index)).show();
    }
}
