// Stand-in for the Appodeal ad service, which can't be had here: it shows no ad. For an
// interstitial it tells the callbacks set that one was shown and closed, so code waiting on the
// close runs.
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {

    private static final int INTERSTITIAL = 1;

    private static InterstitialCallbacks interstitialCallbacks;

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static boolean show(Activity activity, int adTypes) {
        InterstitialCallbacks callbacks = interstitialCallbacks;
        if ((adTypes & INTERSTITIAL) == 0 || callbacks == null)
            return false;
        callbacks.onInterstitialShown();
        callbacks.onInterstitialClosed();
        return true;
    }
}
