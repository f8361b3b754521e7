/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves with these
 * classes. Ads are not rebuilt: a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {}

    public static class Builder {
        /**
         * Builds an empty request that carries nothing.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
