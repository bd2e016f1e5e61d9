/*
 * Constructing one starts a rewarded ad load; the controller's rewardedAd stays null until the
 * load callback stores the new ad.
 */
package com.cybelio.gamemakerx;

import com.google.android.gms.ads.rewarded.RewardedAd;

class RewardedLoader {
    final MainController controller;

    public RewardedLoader(MainController controller) {
        this.controller = controller;
        this.controller.rewardedAd = null;
        RewardedAd.load(MainController.mainActivity, "YOUR_REWARDED_AD_UNIT_ID", MainController.createAdRequest(), new RewardedLoadCallback(this, controller));
    }
}
