/*
 * Shows the two-entry visibility list for the panel's visible button.
 */
package com.cybelio.gamemakerx.create.component.event.elements;

import android.view.View;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.jniclass.JNIGameObjectData;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class VisibleClickListener implements View.OnClickListener {
    final GameObjectPropertyPanel panel;
    final JNIGameObjectData data;

    VisibleClickListener(GameObjectPropertyPanel panel, JNIGameObjectData data) {
        this.panel = panel;
        this.data = data;
    }

    @Override public void onClick(View v) {
        // Entry order matters: VisibleDialogListener treats row 0 as visible and row 1 as
        // invisible, so reordering this array would invert the stored flag.
        DialogBuilder.createUntitledNumberedList(panel.getContext(), new String[]{LocalizedStrings.visibleOption, LocalizedStrings.invisible},
                new com.cybelio.gamemakerx.create.component.event.elements.VisibleDialogListener(this)).show();
    }
}
