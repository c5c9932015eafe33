/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here (see README): it never
 * loads an ad, so isLoaded() is false and no listener method is ever called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
