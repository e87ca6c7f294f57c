// Stand-in for the Appodeal ad service, which can't be had here: no ad ever loads, so show
// displays nothing and returns false, and the callbacks set are never called.
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
    }

    public static boolean show(Activity activity, int adTypes) {
        return false;
    }
}
