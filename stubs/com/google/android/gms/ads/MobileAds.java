package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK, which is not served here. It only lets the app's code
 * run: initialize connects to no ad network and loads nothing.
 */
public class MobileAds {
    /**
     * Ignores both arguments, unlike the real SDK's initialize.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
