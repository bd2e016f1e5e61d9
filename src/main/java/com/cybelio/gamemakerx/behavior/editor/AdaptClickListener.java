/*
 * Opens a numbered list of the scene's adapt-mode labels when its button is tapped.
 * AdaptDialogListener reads this listener's fields to store the pick and relabel the button.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.view.View;
import android.widget.Button;

import com.cybelio.gamemakerx.ui.DialogBuilder;

class AdaptClickListener implements View.OnClickListener {
    final SceneEditView editView;
    final String[] options;
    final Button button;

    AdaptClickListener(SceneEditView view, String[] options, Button button) {
        this.editView = view;
        this.options = options;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        DialogBuilder.createUntitledNumberedList(editView.getContext(),
                options, new AdaptDialogListener(this)).show();
    }
}
