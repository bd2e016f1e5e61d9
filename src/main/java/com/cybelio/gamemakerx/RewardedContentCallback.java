/*
 * Handles a rewarded ad's full-screen events. Showing sets the controller's bannerShown flag, the
 * same flag interstitials use, and starts loading the next rewarded ad; dismissal clears the flag,
 * and show failures are ignored.
 */
package com.cybelio.gamemakerx;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class RewardedContentCallback extends FullScreenContentCallback {
    final RewardedLoadCallback loadCallback;

    RewardedContentCallback(RewardedLoadCallback cb) {
        this.loadCallback = cb;
    }

    public void onAdShowedFullScreenContent() {
        MainController controller = this.loadCallback.loader.controller;
        controller.bannerShown = true;
        new RewardedLoader(controller);
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
        this.loadCallback.loader.controller.bannerShown = false;
    }
}
