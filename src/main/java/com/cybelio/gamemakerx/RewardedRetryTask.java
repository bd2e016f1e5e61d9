/*
 * Retries a failed rewarded ad load: it sleeps 50 ms on the running thread, then starts a new
 * load.
 */
package com.cybelio.gamemakerx;

class RewardedRetryTask implements Runnable {
    final RewardedLoadCallback loadCallback;

    RewardedRetryTask(RewardedLoadCallback cb) {
        this.loadCallback = cb;
    }

    public void run() {
        try {
            Thread.sleep(50);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new RewardedLoader(this.loadCallback.loader.controller);
    }
}
