/*
 * Retries a failed interstitial load: it sleeps 50 ms on the thread running it, then starts a new
 * load for the same controller.
 */
package com.cybelio.gamemakerx;

class InterstitialRetryTask implements Runnable {
    final InterstitialLoadCallback loadCallback;

    InterstitialRetryTask(InterstitialLoadCallback cb) {
        this.loadCallback = cb;
    }

    public void run() {
        try {
            Thread.sleep(50);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new InterstitialLoader(this.loadCallback.loader.controller);
    }
}
