/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves with these
 * classes. Ads are not rebuilt: the banner view loads nothing and stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads nothing, unlike the library's AdView, which fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
