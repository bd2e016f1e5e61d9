/*
 * Dispatches the per-item menu opened from ContentListView. Each index builds the next dialog with
 * a listener that keeps a reference back to this menu, and that dialog is shown at the end. Add is
 * the exception: showAddMenu shows its own menu, so that branch returns early.
 */
package com.cybelio.gamemakerx.objecteditor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class ContentMenuListener implements DialogInterface.OnClickListener {
    final ContentListView listView;

    ContentMenuListener(ContentListView listView) {
        this.listView = listView;
    }

    public void onClick(DialogInterface dialog, int which) {
        // option: rename content
        DialogBuilder panel = null;
        if (which == 0) {
            // The rename prompt is prefilled with the current name.
            panel = DialogBuilder.createPrompt(listView.viewContext, listView.editView.contentList.getSelectedContentName(), new RenameContentListener(this));
        }
        // option: add content
        else if (which == 1) {
            listView.editView.showAddMenu(1);
            return;
        }
        // option: create child content
        else if (which == 2) {
            // The prompt is prefilled with the default name for the mode; AddContentListener then
            // creates the new type with the selected one as its parent.
            String type = listView.editView.getMode() == 0 ? LocalizedStrings.defaultObjectName : LocalizedStrings.defaultLayerName;
            panel = DialogBuilder.createPrompt(listView.viewContext, type, new AddContentListener(this));
        }
        // option: export content
        else if (which == 3) {
            // Old projects only get an explanatory message; otherwise a confirm dialog leads to
            // ExportContentListener.
            boolean rom = MainController.RomIsOldPrj() == 1;
            if (rom == true) panel = DialogBuilder.createTitledMessage(listView.viewContext, LocalizedStrings.exportUnavailableMessage);
            else panel = DialogBuilder.createConfirmWithText(listView.viewContext, LocalizedStrings.exportConfirmMessage, new ExportContentListener(this));
        }
        // option: move content
        else if (which == 4) {
            // Folder names are listed in folder order, so the picked index is the target folder
            // index for FolderSelectListener.
            String[] folderNames = new String[listView.editView.contentList.getFolderCount()];
            for (int i = 0; i < listView.editView.contentList.getFolderCount(); ++i) folderNames[i] = listView.editView.contentList.getFolderName(i);
            panel = DialogBuilder.createUntitledNumberedList(listView.viewContext, folderNames, new FolderSelectListener(this));
        }
        // option: delete content
        else if (which == 5){
            panel = DialogBuilder.createAlert(listView.viewContext, new DeleteContentListener(this));
        }
        if (panel != null) panel.show();
    }
}
