/*
 * Switches X between absolute and relative alignment, updating objectData, the mode and percent
 * buttons, and the X value view together.
 */
package com.cybelio.gamemakerx.create.component.event.elements;

import android.content.DialogInterface;

class XAlignOptionDialogListener implements DialogInterface.OnClickListener {
    final com.cybelio.gamemakerx.create.component.event.elements.XAlignOptionClickListener clickListener;
    final String[] options;

    XAlignOptionDialogListener(XAlignOptionClickListener clickListener, String[] options) {
        this.clickListener = clickListener;
        this.options = options;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // Negative codes come from dialog buttons, not list rows.
        if (which < 0)
            return;
        
        // Absolute mode: type -1, the percent button disabled and blank, and the X expression
        // reset to a single constant equal to data.iX.
        if(which == 0)
        {
            clickListener.panel.xAlignButton.setText(options[0]);
            clickListener.data.iXAlignmentType = -1;
            clickListener.panel.xAlignValueButton.setEnabled(false);
            clickListener.panel.xAlignValueButton.setText("");
            clickListener.panel.xAlignValueView.eventValue.removeSubValuesAt(1);
            clickListener.panel.xAlignValueView.eventValue.setValueTypeAt(0, 0);
            clickListener.panel.xAlignValueView.eventValue.setNumberConstLongDoubleAt(0, clickListener.data.iX);
        }
        else
        {
            clickListener.panel.xAlignButton.setText(options[1]);
            clickListener.panel.xAlignValueButton.setEnabled(true);
            // Relative mode: an object that opened as relative gets its original percentage and X
            // value back, even if the percentage was changed later in this panel. An object that
            // opened as absolute gets 50% and a constant of 0.
            if(clickListener.originalAlignment >= 0)
            {
                clickListener.data.iXAlignmentType = clickListener.originalAlignment;
                clickListener.panel.xAlignValueButton.setText(clickListener.originalAlignment + "%");
                clickListener.panel.xAlignValueView.eventValue.copy(clickListener.savedValue);
            }
            else
            {
                clickListener.data.iXAlignmentType = 50;
                clickListener.panel.xAlignValueButton.setText(clickListener.data.iXAlignmentType + "%");
                clickListener.panel.xAlignValueView.eventValue.removeSubValuesAt(1);
                clickListener.panel.xAlignValueView.eventValue.setValueTypeAt(0, 0);
                clickListener.panel.xAlignValueView.eventValue.setNumberConstLongDoubleAt(0, 0.0);
            }
        }
        // Redraws once after either branch, since both rewrote the eventValue.
        clickListener.panel.xAlignValueView.refresh();
    }
}
