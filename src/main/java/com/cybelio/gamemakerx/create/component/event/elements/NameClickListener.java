/*
 * Opens the rename prompt when the property panel's name button is tapped.
 */
package com.cybelio.gamemakerx.create.component.event.elements;

import android.view.View;

import com.cybelio.gamemakerx.jniclass.JNIGameObjectData;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class NameClickListener implements View.OnClickListener {
    final com.cybelio.gamemakerx.create.component.event.elements.GameObjectPropertyPanel panel;
    final JNIGameObjectData data;

    NameClickListener(com.cybelio.gamemakerx.create.component.event.elements.GameObjectPropertyPanel panel, JNIGameObjectData data) {
        this.panel = panel;
        this.data = data;
    }

    @Override public void onClick(View v) {
        // Prefills the prompt with the button's current text. NameDialogListener applies the
        // result, reaching the panel and the data through this listener.
        DialogBuilder.createPrompt(panel.getContext(), panel.nameButton.getText().toString(), new com.cybelio.gamemakerx.create.component.event.elements.NameDialogListener(this)).show();
    }
}
