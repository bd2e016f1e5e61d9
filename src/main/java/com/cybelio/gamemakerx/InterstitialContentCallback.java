/*
 * Handles an interstitial's full-screen events. Showing sets the controller's bannerShown flag and
 * starts loading the next interstitial, dismissal clears the flag, and show failures are ignored.
 */
package com.cybelio.gamemakerx;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialContentCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback loadCallback;

    InterstitialContentCallback(InterstitialLoadCallback cb) {
        this.loadCallback = cb;
    }

    public void onAdShowedFullScreenContent() {
        MainController controller = this.loadCallback.loader.controller;
        controller.bannerShown = true;
        // Only the constructor's side effect, a new load, is wanted.
        new InterstitialLoader(controller);
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
        this.loadCallback.loader.controller.bannerShown = false;
    }
}
