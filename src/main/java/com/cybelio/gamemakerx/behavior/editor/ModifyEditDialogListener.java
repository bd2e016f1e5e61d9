/*
 * Handles the answer to the map template prompt by ending tile editing and handing the pressed
 * button to ObjectEditApplier.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

class ModifyEditDialogListener implements DialogInterface.OnClickListener {
    final ModifyEditCallback callback;

    ModifyEditDialogListener(ModifyEditCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // tile editing is done, drop the tile editor reference
        callback.clickListener.editView.dragHelper = null;
        
        // The button code goes on unchanged; only BUTTON_POSITIVE updates the template or map.
        new ObjectEditApplier(callback.clickListener, which);
    }
}
