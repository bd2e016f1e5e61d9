/*
 * Acts on the screen-type pick. Row 0 launches at once in state 2 with no size. Row 1 opens the
 * preset resolutions plus a custom entry, handled by ResolutionPickListener. Other values,
 * including negative button codes, do nothing.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class ResolutionTypeListener implements DialogInterface.OnClickListener {
    final ResolutionClickListener clickListener;

    ResolutionTypeListener(ResolutionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Width and height stay 0 here; the last argument follows the performance toggle
                // as in the other launch paths.
                clickListener.editView.startGame(2, null, 0.0F, 0.0F, 0, 0, 0,
                        clickListener.button.getText().toString().equalsIgnoreCase(LocalizedStrings.on) ? 1 : 0);
                break;
            case 1:
                String[] resolutions = new String[]{
                        LocalizedStrings.customScreenSize,
                        "QHD 540x960",
                        "720P 720x1280",
                        "1080P 1080x1920",
                        "1080P(全面屏) 1080x2160",
                        "2K 1440x2560",
                        "2K(全面屏) 1440x3040"
                };
                // These arrays line up with resolutions by index. Row 0 is the custom entry at 0 x
                // 0, which ResolutionApplyCallback turns into a size prompt, and row 3 launches at
                // 1080x1920.
                int[] widths = new int[]{0, 540, 720, 1080, 1080, 1440, 1440};
                int[] heights = new int[]{0, 960, 1280, 1920, 2160, 2560, 3040};
                DialogBuilder.createNumberedList(clickListener.context, " ",
                        resolutions, new ResolutionPickListener(this, widths, heights)).show();
                break;
        }
    }
}
