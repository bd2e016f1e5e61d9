/*
 * Sends a clock-in request with the session user id and token. A ClockInCallback holding this
 * listener handles the reply, and it reads the label, button and radius fields so it can update
 * the widgets that AccountDialog created.
 */
package com.cybelio.gamemakerx.account;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ReportHelper;

import java.util.Vector;

class ClockInListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // ClockInCallback hides this overlay whatever the reply.
        MainController.instance.showLoadingOverlay(true, null);
        Vector<String[]> parameters = new Vector<String[]>();
        parameters.add(new String[]{"1112", "0"});
        parameters.add(new String[]{UserSession.userId, "1066"});
        parameters.add(new String[]{UserSession.token, "1068"});
        new ContentLoader(false, null).sendRequest(-1, ReportHelper.serverUrl, parameters, new Handler(new ClockInCallback(this)));
    }

    final TextView label;
    final Button button;
    /**
     * Corner radius used again when the callback rebuilds the button background.
     */
    final float radius;

    ClockInListener(AccountDialog accountDialog, final TextView label, final Button button, final float cornerRadius) {
        this.label = label;
        this.button = button;
        this.radius = cornerRadius;
    }
}
