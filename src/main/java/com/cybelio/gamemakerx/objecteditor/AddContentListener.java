/*
 * Handles the name prompt for deriving content. On the positive button, a non-empty name creates a
 * new type whose parent is the currently selected item, with 1 as familyForTemplate, and the tile
 * layer screen then refreshes. Empty names and other buttons do nothing.
 */
package com.cybelio.gamemakerx.objecteditor;

import android.app.Dialog;
import android.content.DialogInterface;

import com.cybelio.gamemakerx.options.TileLayerScreen;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class AddContentListener implements DialogInterface.OnClickListener {
    final ContentMenuListener menu;

    AddContentListener(ContentMenuListener menu) {
        this.menu = menu;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == Dialog.BUTTON_POSITIVE) {
            String desiredName = DialogBuilder.getInputText(dialog);
            if (desiredName.length() <= 0) return;
            menu.listView.editView.addContentFromName(desiredName, menu.listView.editView.contentList.getSelectedContentID(), 1);
            TileLayerScreen.instance.refresh();
        }
    }
}
