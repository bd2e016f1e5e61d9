/*
 * Applies the picked frame rate through MainController, which takes no scene index here, and shows
 * the matching label on the FPS button.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;

class FpsDialogListener implements DialogInterface.OnClickListener {
    final FpsClickListener clickListener;
    final String[] options;

    FpsDialogListener(FpsClickListener clickListener, String[] options) {
        this.clickListener = clickListener;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which >= 0) {
            // Row maps to rate by (which + 1) * 10, so row 0 gives 10 and row 5 gives 60, matching
            // the option labels.
            MainController.SceneSetFPS((which + 1) * 10);
            clickListener.button.setText(options[which]);
        }
    }
}
