/*
 * Shows a hint loaded as a file: the first line of the UTF-8 text becomes the title and the rest
 * becomes the body, so "Tips\nA\nB" shows the title "Tips" over "A\nB". A null result only hides
 * the overlay.
 */
package com.cybelio.gamemakerx.account;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class HintCallback implements ResultCallback {
    final HintListener listener;

    HintCallback(HintListener l) {
        this.listener = l;
    }

    @Override
    public void onResult(Object result) {
        MainController.instance.showLoadingOverlay(false, null);
        if (result != null) {
            try {
                byte[] buffer = (byte[]) result;
                String text = new String(buffer, "utf-8");
                // Text without a line break is used whole as the title.
                String title = text.split("\n")[0];
                text = text.replace(title + "\n", "");
                DialogBuilder.createTextInput(listener.context, title, text).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
