/*
 * Applies a rename from the item menu. The name gets the same empty and colon checks as new names,
 * and the native rename may refuse with a message.
 */
package com.cybelio.gamemakerx.objecteditor;

import android.app.Dialog;
import android.content.DialogInterface;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class RenameContentListener implements DialogInterface.OnClickListener {
    final ContentMenuListener menu;

    RenameContentListener(ContentMenuListener menu) {
        this.menu = menu;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == Dialog.BUTTON_POSITIVE) {
            String desiredName = DialogBuilder.getInputText(dialog);
            if (desiredName.length() <= 0) return;
            else if (desiredName.contains(":")) {
                DialogBuilder.createTitledMessage(menu.listView.viewContext, LocalizedStrings.nameContainsColon).show();
                return;
            }

            // A non-null return is shown as a notice and leaves the list unchanged.
            String error = MainController.GameObjectRename(menu.listView.editView.contentList.getSelectedContentID(), desiredName);
            if (error != null) DialogBuilder.createNotice(menu.listView.getContext(), error).show();
            else {
                // The entry name, thumbnail caption and saved list file are updated together so
                // they stay in step with the native name.
                menu.listView.editView.contentList.setSelectedContentName(desiredName);
                menu.listView.editView.contentList.getSelectedContentUIThumb().setName(desiredName);
                menu.listView.editView.contentList.save();
            }
        }
    }
}
