package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener: the ad's callbacks, on the main thread; callers
 * override the ones they need.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
