/*
 * Maps the chosen visibility row to objectData.iVisible and the button label.
 */
package com.cybelio.gamemakerx.create.component.event.elements;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.LocalizedStrings;

class VisibleDialogListener implements DialogInterface.OnClickListener {
    final com.cybelio.gamemakerx.create.component.event.elements.VisibleClickListener clickListener;

    VisibleDialogListener(VisibleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // Row 0 stores 1 and row 1 stores 0. Negative button codes and any other index match
        // neither branch and change nothing.
        if (which == 0) {
            clickListener.data.iVisible = 1;
            clickListener.panel.visibleButton.setText(LocalizedStrings.visibleOption);
        } else if (which == 1) {
            clickListener.data.iVisible = 0;
            clickListener.panel.visibleButton.setText(LocalizedStrings.invisible);
        }
    }
}
