/*
 * Opens the choice between absolute and relative X alignment, carrying the state captured when the
 * panel was built.
 */
package com.cybelio.gamemakerx.create.component.event.elements;

import android.view.View;

import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.jniclass.JNIGameObjectData;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class XAlignOptionClickListener implements View.OnClickListener {
    final GameObjectPropertyPanel panel;
    final JNIGameObjectData data;
    /**
     * The alignment type and the X value snapshot from when the panel was built. The dialog
     * listener restores them when relative mode is picked and this alignment was 0 or more.
     */
    final int originalAlignment;
    final JNIEventValue savedValue;

    XAlignOptionClickListener(GameObjectPropertyPanel panel, JNIGameObjectData data, int originalAlignment, JNIEventValue savedValue) {
        this.panel = panel;
        this.data = data;
        this.originalAlignment = originalAlignment;
        this.savedValue = savedValue;
    }

    @Override public void onClick(View v) {
        String[] items = new String[]{LocalizedStrings.absolutePositionOption, LocalizedStrings.relativeScreen};
        // The same items array goes to the dialog listener, so the button label matches the tapped
        // entry.
        DialogBuilder.createUntitledNumberedList(panel.getContext(), items, new com.cybelio.gamemakerx.create.component.event.elements.XAlignOptionDialogListener(this, items)).show();
    }
}
