// Stand-in for the ad SDK's listener base class (com.google.android.gms.ads.AdListener).
// Every callback is empty; callers override the ones they need.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
