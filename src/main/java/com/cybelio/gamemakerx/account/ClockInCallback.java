/*
 * Handles the server reply to a clock-in request. It always hides the loading overlay, then shows
 * either a network error or the server's message. A result of 0 raises the stored count by the
 * absolute access level and restyles the clock-in label and button held by the listener.
 */
package com.cybelio.gamemakerx.account;

import android.os.Handler;
import android.os.Message;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.WidgetFactory;

class ClockInCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
        try {
            MainController.instance.showLoadingOverlay(false, null);
            if (msg.getData().getInt("SUCCESS") == 0) {
                DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.networkErrorMessage).show();
                return false;
            }

            byte[] data = msg.getData().getByteArray("DATA");
            StringBuffer buffer = new StringBuffer("0");
            int result = GameUtils.readInt(data, buffer, true);
            String resultMessage = GameUtils.readString(data, buffer, "UNICODE", true);
            DialogBuilder.createTitledMessage(MainController.mainActivity, resultMessage).show();
            if (result == 0) {
                // The stored count must be an integer string. For example, "12" with accessLevel
                // -3 becomes "15".
                UserSession.avatarUrl = Integer.valueOf(Integer.valueOf(UserSession.avatarUrl) + Math.abs(UserSession.accessLevel)).toString();
                listener.label.setText(LocalizedStrings.clockInLabelPrefix + UserSession.avatarUrl);
                // The new background and text colors replace the ones set in AccountDialog.
                listener.button.setBackground(WidgetFactory.buildStateBackground(listener.radius, listener.radius, listener.radius, listener.radius, GameUtils.rotateRight8(Dimens.gapLargeAlias), GameUtils.rotateRight8(Dimens.gapSmallAlias2), 0, true, false));
                listener.button.setTextColor(GameUtils.rotateRight8(Dimens.iconLarge));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returning false leaves the message unmarked as handled.
        return false;
    }

    private final ClockInListener listener;

    ClockInCallback(ClockInListener l) {
        this.listener = l;
    }
}
