package com.cybelio.gamemakerx.account;

import android.content.Context;
import android.view.View;

import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.MainController;

class HintListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        MainController.instance.showLoadingOverlay(true, null);
        // HintCallback hides the overlay when the load ends, with or without a result.
        ContentLoader.loadItemWithIndex("user/clockin_hint.txt", 0, false, true, new HintCallback(this));
    }

    final Context context;

    HintListener(AccountDialog accountDialog, Context context) {
        this.context = context;
    }
}
