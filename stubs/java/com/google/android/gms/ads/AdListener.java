/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves with these
 * classes: the ad event the stand-in InterstitialAd reports.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Lacks the library's load, open and failure callbacks.
     */
    public void onAdClosed() {
    }
}
