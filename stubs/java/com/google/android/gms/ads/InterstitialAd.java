/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves with these
 * classes. Ads are not rebuilt: loadAd fetches nothing and turns isLoaded true on the main thread;
 * show displays nothing and reports the ad closed at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener = new AdListener() {};
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Marks the ad loaded without any request, where the library fetches an ad and may report
        // a failed load.
        handler.post(() -> loaded = true);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        handler.post(() -> listener.onAdClosed());
    }
}
