/*
 * Names a library pick. On the positive button, a non-empty name creates a new type derived from
 * contentId with the picker's contentType, and the tile layer screen then refreshes.
 */
package com.cybelio.gamemakerx.objecteditor;

import android.app.Dialog;
import android.content.DialogInterface;

import com.cybelio.gamemakerx.options.TileLayerScreen;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class ImportPickListener implements DialogInterface.OnClickListener {
    final ContentPickerView picker;
    final long contentId;

    ImportPickListener(ContentPickerView picker, long contentId) {
        this.picker = picker;
        this.contentId = contentId;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == Dialog.BUTTON_POSITIVE) {
            String desiredName = DialogBuilder.getInputText(dialog);
            // An empty name closes the prompt without creating anything.
            if (desiredName.length() <= 0) return;
            picker.menu.editView.addContentFromName(desiredName, contentId, picker.menu.contentType);
            TileLayerScreen.instance.refresh();
        }
    }
}
