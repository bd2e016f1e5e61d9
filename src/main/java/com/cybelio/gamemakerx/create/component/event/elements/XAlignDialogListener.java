/*
 * Checks the typed X alignment and stores it when it is a whole number from 0 to 100.
 */
package com.cybelio.gamemakerx.create.component.event.elements;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.ui.DialogBuilder;

class XAlignDialogListener implements DialogInterface.OnClickListener {
    final com.cybelio.gamemakerx.create.component.event.elements.XAlignClickListener clickListener;

    XAlignDialogListener(XAlignClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String result = DialogBuilder.getInputText(dialog);
            if (result.length() > 0) {
                try {
                    // Non-numeric text makes the Integer constructor throw NumberFormatException,
                    // which is printed and leaves everything unchanged.
                    int x = new Integer(result).intValue();
                    // The range is inclusive: 75 is stored and the button reads 75%, while 150 or
                    // -5 is dropped without a message.
                    if (x >= 0 && x <= 100) {
                        clickListener.data.iXAlignmentType = x;
                        clickListener.panel.xAlignValueButton.setText(clickListener.data.iXAlignmentType + "%");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
