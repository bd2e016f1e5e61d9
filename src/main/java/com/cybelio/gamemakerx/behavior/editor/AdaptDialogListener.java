/*
 * Stores the picked row as the scene's adapt mode and shows that row's label on the button, so the
 * row index and the options array must stay aligned.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;

class AdaptDialogListener implements DialogInterface.OnClickListener {
    final AdaptClickListener clickListener;

    AdaptDialogListener(AdaptClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Negative values are dialog button codes rather than list rows, so they change nothing.
        if (which >= 0) {
            MainController.SceneSetAdapt(clickListener.editView.sceneIndex, which);
            clickListener.button.setText(clickListener.options[which]);
        }
    }
}
