/*
 * Shows frame rates 10 to 60 in steps of 10 when the FPS button is tapped. The same options array
 * goes to FpsDialogListener so the stored rate and the label agree.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cybelio.gamemakerx.ui.DialogBuilder;

class FpsClickListener implements View.OnClickListener {
    final Context context;
    final Button button;

    FpsClickListener(SceneEditView editView, Context context, Button button) {
        this.context = context;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        String[] options = {"10", "20", "30", "40", "50", "60"};
        DialogBuilder.createUntitledNumberedList(context,
                options, new FpsDialogListener(this, options)).show();
    }
}
