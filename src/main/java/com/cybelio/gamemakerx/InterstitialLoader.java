/*
 * Constructing one starts an interstitial load; the controller's interstitialAd is null from here
 * until the load callback stores the new ad.
 */
package com.cybelio.gamemakerx;

import com.google.android.gms.ads.interstitial.InterstitialAd;

class InterstitialLoader {
    final MainController controller;

    InterstitialLoader(MainController controller) {
        this.controller = controller;
        this.controller.interstitialAd = null;
        InterstitialAd.load(MainController.mainActivity, "YOUR_INTERSTITIAL_AD_UNIT_ID", MainController.createAdRequest(), new InterstitialLoadCallback(this, controller));
    }
}
