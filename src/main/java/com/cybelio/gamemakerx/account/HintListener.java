package com.cybelio.gamemakerx.account;

import android.content.Context;
import android.view.View;

import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.MainController;

class HintListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        MainController.instance.showLoadingOverlay(true, null);
        // Only HintCallback hides the overlay, and only when a result arrives.
        ContentLoader.loadItemWithIndex("user/clockin_hint.txt", 0, false, true, new HintCallback(this));
    }

    final Context context;

    HintListener(AccountDialog accountDialog, Context context) {
        this.context = context;
    }
}
