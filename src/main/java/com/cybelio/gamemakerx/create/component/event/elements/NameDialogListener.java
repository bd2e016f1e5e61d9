/*
 * Applies the text from the rename prompt to both the object data and the panel's name button.
 */
package com.cybelio.gamemakerx.create.component.event.elements;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.ui.DialogBuilder;

class NameDialogListener implements DialogInterface.OnClickListener {
    final com.cybelio.gamemakerx.create.component.event.elements.NameClickListener clickListener;

    NameDialogListener(com.cybelio.gamemakerx.create.component.event.elements.NameClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // Only the positive button applies the change. An empty string is ignored, so the object
        // keeps its old name.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String s = DialogBuilder.getInputText(dialog);
            if (s.length() > 0) {
                clickListener.data.iName = s;
                clickListener.panel.nameButton.setText(s);
            }
        }
    }
}
