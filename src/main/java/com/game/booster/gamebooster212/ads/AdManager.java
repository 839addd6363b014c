/*
 * Gives activities a set of static ad hooks to call at fixed points, from setup and preloading
 * through showing an interstitial to exit and teardown. None of them keeps state between calls, so
 * the order of calls does not matter.
 */
package com.game.booster.gamebooster212.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the app's ad glue. No ad network can be reached and the ad SDK is a stand-in, so
 * it serves no ads: showInterstitial hands straight on to the callback, so the screen behind the
 * ad step opens, and the other members do nothing.
 */
public class AdManager {
    public static String getAppId(Context context) {
        return "";
    }

    public static void init(Context context) {
    }

    public static void setupActivity(Activity activity) {
    }

    public static void preloadInterstitial(Activity activity) {
    }

    public static void prepareAds(Activity activity) {
    }

    public static void loadAds(Activity activity) {
    }

    public static void refreshAds(Activity activity) {
    }

    public static void showInterstitial(AdCallback callback) {
        // The callback runs at once on the caller's thread, with a null first argument and 0. It
        // must therefore be non-null, and its handler must accept the null.
        callback.onAdResult(null, 0);
    }

    public static void onExit() {
    }

    public static void destroyAds() {
    }
}
