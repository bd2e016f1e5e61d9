/*
 * Receives a rewarded ad load result. Success stores the ad on the controller and attaches the
 * full-screen callback. Failure, unless shouldHideAds returns true, posts a retry after 100 ms
 * that sleeps 50 ms and loads again, repeating until a load succeeds.
 */
package com.cybelio.gamemakerx;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

class RewardedLoadCallback extends RewardedAdLoadCallback {
    final RewardedLoader loader;

    RewardedLoadCallback(RewardedLoader rewardedLoader, MainController controller) {
        this.loader = rewardedLoader;
    }

    public void onAdLoaded(RewardedAd rewardedAd) {
        MainController controller = this.loader.controller;
        controller.rewardedAd = rewardedAd;
        rewardedAd.setFullScreenContentCallback(new RewardedContentCallback(this));
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
        if (!MainController.shouldHideAds()) {
            this.loader.controller.mainHandler.postDelayed(new RewardedRetryTask(this), 100);
        }
    }
}
