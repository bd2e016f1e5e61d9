/*
 * Runs after the license check for a chosen resolution row. Row 0 opens a size prompt handled by
 * ResolutionInputListener. Any other row starts the game in state 3 at that row's width and
 * height, such as 720x1280 for row 2.
 */
package com.cybelio.gamemakerx.behavior.editor;

import com.cybelio.gamemakerx.ActionListener;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class ResolutionApplyCallback implements ActionListener {
    final ResolutionPickListener pickListener;
    final int index;

    ResolutionApplyCallback(ResolutionPickListener pickListener, int index) {
        this.pickListener = pickListener;
        this.index = index;
    }

    @Override
    public void onDone() {
        if (index == 0) {
            DialogBuilder.createPrompt(pickListener.typeListener.clickListener.context,
                    LocalizedStrings.emulatorSizePrompt, new ResolutionInputListener(this)).show();
        } else {
            ResolutionClickListener clickListener =
                    pickListener.typeListener.clickListener;
            // The last argument is 1 when the performance toggle's text equals LocalizedStrings.on
            // ignoring case, else 0.
            clickListener.editView.startGame(3, null, 0.0F, 0.0F, 0,
                    pickListener.widths[index],
                    pickListener.heights[index],
                    clickListener.button.getText().toString().equalsIgnoreCase(LocalizedStrings.on) ? 1 : 0);
        }
    }
}
