/*
 * Handles the add menu built in ContentEditView.showAddMenu. Create prompts for a name, library
 * opens ContentPickerView, file opens a file picker filtered by suffix, and workshop opens a list
 * sheet. contentType is carried into NameDialogListener, FileSelectCallback and
 * ImportPickListener.
 */
package com.cybelio.gamemakerx.objecteditor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.property.editor.StateListScreen;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.FileListPicker;
import com.cybelio.gamemakerx.ui.MessageSheet;
import com.cybelio.gamemakerx.ugc.UgcListPanel;

class CreateMenuListener implements DialogInterface.OnClickListener {
    final ContentEditView editView;
    final int contentType;
    /**
     * The extension without its dot, "obj" or "map", chosen by showAddMenu.
     */
    final String suffix;

    CreateMenuListener(ContentEditView editView, int contentType, String suffix) {
        this.editView = editView;
        this.contentType = contentType;
        this.suffix = suffix;
    }

    public void onClick(DialogInterface dialog, int which) {
        DialogBuilder panel = null;

        // option: create content
        if (which == 0) {
            String type = editView.getMode() == 0 ? LocalizedStrings.defaultObjectName : LocalizedStrings.defaultLayerName;
            panel = DialogBuilder.createPrompt(editView.getContext(), type, new NameDialogListener(this));
        }
        // option: import file
        else if (which == 2) {
            new FileListPicker(editView.getContext(), null).showFiltered(false, new String[]{suffix}, new FileSelectCallback(this));
        }
        // option: import obj lib
        else if (which == 1) {
            // Mode 0 sets only the map flag and mode 1 only the object flag. The picker handles
            // the rest, so this branch returns.
            boolean unlockedObjects = editView.getMode() == 1;
            boolean unlockedMaps = editView.getMode() == 0;
            new ContentPickerView(this, editView.getContext(), null).configure(unlockedObjects, unlockedMaps, false, true, false, true, 0);
            return;
        }
        // option: import workshop
        else if (which == 3) {
            DialogSheet sheet = null;
            // StateListScreen views list workshop objects and others list workshop layers; the two
            // sheets differ only in list kind and title.
            if (editView instanceof StateListScreen) {
                UgcListPanel list = new UgcListPanel(MainController.mainActivity, 4, 1, contentType);
                list.loadList(true);
                sheet = new MessageSheet(MainController.mainActivity, list, false, LocalizedStrings.workshopObjectsTitle+ LocalizedStrings.workshopTitleSuffix);
            }
            // layers
            else {
                UgcListPanel list = new UgcListPanel(MainController.mainActivity, 5, 1, contentType);
                list.loadList(true);
                sheet = new MessageSheet(MainController.mainActivity, list, false, LocalizedStrings.workshopLayersTitle+LocalizedStrings.workshopTitleSuffix);
            }
            sheet.show();
        }
        if (panel != null) panel.show();
    }
}
