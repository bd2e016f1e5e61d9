/*
 * Receives an interstitial load result: success stores the ad on the controller and attaches the
 * full-screen callback, and failure schedules a retry unless shouldHideAds returns true.
 */
package com.cybelio.gamemakerx;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final InterstitialLoader loader;

    InterstitialLoadCallback(InterstitialLoader interstitialLoader, MainController controller) {
        this.loader = interstitialLoader;
    }

    public void onAdLoaded(InterstitialAd interstitialAd) {
        MainController controller = this.loader.controller;
        controller.interstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(this));
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
        if (!MainController.shouldHideAds()) {
            // With this 100 ms post and the retry task's 50 ms sleep, failed loads repeat about
            // every 150 ms until one succeeds or ads are hidden.
            this.loader.controller.mainHandler.postDelayed(new InterstitialRetryTask(this), 100);
        }
    }
}
