/*
 * Forwards the answer to the object template prompt to ObjectEditApplier, which updates the
 * template only for BUTTON_POSITIVE.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

class ObjectEditDialogListener implements DialogInterface.OnClickListener {
    final ObjectEditCallback callback;

    ObjectEditDialogListener(ObjectEditCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new ObjectEditApplier(callback.clickListener, which);
    }
}
