/*
 * Opens a number prompt for the X alignment percentage.
 */
package com.cybelio.gamemakerx.create.component.event.elements;

import android.view.View;

import com.cybelio.gamemakerx.jniclass.JNIGameObjectData;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class XAlignClickListener implements View.OnClickListener {
    final GameObjectPropertyPanel panel;
    final JNIGameObjectData data;

    XAlignClickListener(GameObjectPropertyPanel panel, JNIGameObjectData data) {
        this.panel = panel;
        this.data = data;
    }

    @Override public void onClick(View v) {
        // The prompt is prefilled with iXAlignmentType as text, for example 50. The panel enables
        // this button only while that value is at least 0.
        DialogBuilder.createPrompt(panel.getContext(), new Integer(data.iXAlignmentType).toString(), new com.cybelio.gamemakerx.create.component.event.elements.XAlignDialogListener(this)).show();
    }
}
