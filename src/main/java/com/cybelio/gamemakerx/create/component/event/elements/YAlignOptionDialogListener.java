/*
 * Switches Y between absolute and relative alignment, updating objectData, the mode and percent
 * buttons, and the Y value view together.
 */
package com.cybelio.gamemakerx.create.component.event.elements;

import android.content.DialogInterface;

class YAlignOptionDialogListener implements DialogInterface.OnClickListener {
    final com.cybelio.gamemakerx.create.component.event.elements.YAlignOptionClickListener clickListener;
    final String[] options;

    YAlignOptionDialogListener(YAlignOptionClickListener clickListener, String[] options) {
        this.clickListener = clickListener;
        this.options = options;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // Negative codes come from dialog buttons, not list rows.
        if (which < 0)
            return;

        // Absolute mode: type -1, the percent button disabled and blank, and the Y expression
        // reset to a single constant equal to data.iY.
        if (which == 0) {
            clickListener.panel.yAlignButton.setText(options[0]);
            clickListener.data.iYAlignmentType = -1;
            clickListener.panel.yAlignValueButton.setEnabled(false);
            clickListener.panel.yAlignValueButton.setText("");
            clickListener.panel.yAlignValueView.eventValue.removeSubValuesAt(1);
            clickListener.panel.yAlignValueView.eventValue.setValueTypeAt(0, 0);
            clickListener.panel.yAlignValueView.eventValue.setNumberConstLongDoubleAt(0, clickListener.data.iY);
        } else {
            clickListener.panel.yAlignButton.setText(options[1]);
            clickListener.panel.yAlignValueButton.setEnabled(true);
            // An object that opened as relative gets its original percentage and Y value back. An
            // object that opened as absolute gets 50% and a constant of 0.
            if (clickListener.originalAlignment >= 0) {
                clickListener.data.iYAlignmentType = clickListener.originalAlignment;
                clickListener.panel.yAlignValueButton.setText(clickListener.originalAlignment + "%");
                clickListener.panel.yAlignValueView.eventValue.copy(clickListener.savedValue);
            } else {
                clickListener.data.iYAlignmentType = 50;
                clickListener.panel.yAlignValueButton.setText(clickListener.data.iYAlignmentType + "%");
                clickListener.panel.yAlignValueView.eventValue.removeSubValuesAt(1);
                clickListener.panel.yAlignValueView.eventValue.setValueTypeAt(0, 0);
                clickListener.panel.yAlignValueView.eventValue.setNumberConstLongDoubleAt(0, 0.0);
            }
        }
        // Redraws once after either branch, since both rewrote the eventValue.
        clickListener.panel.yAlignValueView.refresh();
    }
}
