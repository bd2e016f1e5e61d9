/*
 * Holds width and height tables that run parallel to the resolution list. For a picked row it runs
 * the license check with a ResolutionApplyCallback bound to that row.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;

class ResolutionPickListener implements DialogInterface.OnClickListener {
    final ResolutionTypeListener typeListener;
    final int[] widths;
    final int[] heights;

    ResolutionPickListener(ResolutionTypeListener typeListener, int[] widths, int[] heights) {
        this.typeListener = typeListener;
        this.widths = widths;
        this.heights = heights;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Negative values are dialog button codes, not rows.
        if (which >= 0) {
            MainController.instance.runLicenseCheck(new ResolutionApplyCallback(this, which));
        }
    }
}
