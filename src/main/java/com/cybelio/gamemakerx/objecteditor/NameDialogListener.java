/*
 * Validates the name typed for a new type and creates it with no parent. Empty names are dropped
 * silently, and names containing a colon get a message instead.
 */
package com.cybelio.gamemakerx.objecteditor;

import android.app.Dialog;
import android.content.DialogInterface;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class NameDialogListener implements DialogInterface.OnClickListener {
    final CreateMenuListener menu;

    NameDialogListener(CreateMenuListener menu) {
        this.menu = menu;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == Dialog.BUTTON_POSITIVE) {
            String desiredName = DialogBuilder.getInputText(dialog);
            if (desiredName.length() <= 0) return;
            else if (desiredName.contains(":")) {
                DialogBuilder.createTitledMessage(menu.editView.getContext(), LocalizedStrings.nameContainsColon).show();
                return;
            }
            // -1 is the parent value refreshParentLabel treats as no parent.
            menu.editView.addContentFromName(desiredName, -1, menu.contentType);
        }
    }
}
