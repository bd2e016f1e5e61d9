/*
 * Reads a custom size typed as width and height, then launches the game at that size or shows a
 * wrong-format notice.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class ResolutionInputListener implements DialogInterface.OnClickListener {
    final ResolutionApplyCallback applyCallback;

    ResolutionInputListener(ResolutionApplyCallback applyCallback) {
        this.applyCallback = applyCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button closes with neither a launch nor
        // a notice.
        if (which != -1) return;

        try {
            String input = DialogBuilder.getInputText(dialog);
            if (input.length() > 0) {
                // expected input: "<width> <height>"
                String[] parts = input.split(" ");
                // The split is on single spaces. "720 1280" gives 720 and 1280. "720  1280" leaves
                // an empty second part and "720" has none, and both cases throw into the catch.
                int width = Integer.valueOf(parts[0]);
                int height = Integer.valueOf(parts[1]);

                // Only positive sizes launch, in state 3 like the presets; zero or negative sizes
                // fall through to the notice.
                if (width > 0 && height > 0) {
                    ResolutionClickListener clickListener =
                            applyCallback.pickListener.typeListener.clickListener;
                    clickListener.editView.startGame(3, null, 0.0F, 0.0F, 0, width, height,
                            clickListener.button.getText().toString().equalsIgnoreCase(LocalizedStrings.on) ? 1 : 0);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty input, bad format and non-positive sizes all end here, because the only path that
        // launches returns first.
        DialogBuilder.createNotice(applyCallback.pickListener.typeListener.clickListener.context,
                LocalizedStrings.wrongInputFormat).show();
    }
}
