/*
 * Starts the two-step screen choice for a launch by offering adaptive screen or custom size;
 * ResolutionTypeListener handles the pick. The button field is the performance toggle, whose text
 * later sets the last startGame argument.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class ResolutionClickListener implements View.OnClickListener {
    final SceneEditView editView;
    final Context context;
    final Button button;

    ResolutionClickListener(SceneEditView editView, Context context, Button buttonRef) {
        this.editView = editView;
        this.context = context;
        this.button = buttonRef;
    }

    @Override
    public void onClick(View v) {
        DialogBuilder.createUntitledNumberedList(context,
                new String[]{LocalizedStrings.adaptiveScreen, LocalizedStrings.customScreenSize},
                new ResolutionTypeListener(this)).show();
    }
}
