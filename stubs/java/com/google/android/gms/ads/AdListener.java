package com.google.android.gms.ads;

/**
 * Stand-in for the ads service's listener: the interstitial stand-in reports loaded and closed.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
