/*
 * Opens a number prompt for the Y alignment percentage.
 */
package com.cybelio.gamemakerx.create.component.event.elements;

import android.view.View;

import com.cybelio.gamemakerx.jniclass.JNIGameObjectData;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class YAlignClickListener implements View.OnClickListener {
    final GameObjectPropertyPanel panel;
    final JNIGameObjectData data;

    YAlignClickListener(GameObjectPropertyPanel panel, JNIGameObjectData data) {
        this.panel = panel;
        this.data = data;
    }

    @Override public void onClick(View v) {
        // The prompt is prefilled with iYAlignmentType as text, for example 50. The panel enables
        // this button only while that value is at least 0.
        DialogBuilder.createPrompt(panel.getContext(), new Integer(data.iYAlignmentType).toString(), new com.cybelio.gamemakerx.create.component.event.elements.YAlignDialogListener(this)).show();
    }
}
