/*
 * Entry-point activity base: creation initializes MobileAds with AdManager's app id, then runs
 * AdManager's init, prepare and load in order. Destruction releases the ads before superclass
 * cleanup.
 */
package com.game.booster.gamebooster212.ads;

import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;

public abstract class MyBaseMainActivity extends MyBaseActivityWithAds {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileAds.initialize(this, AdManager.getAppId(getApplicationContext()));

        AdManager.init(getApplicationContext());
        AdManager.prepareAds(this);
        AdManager.loadAds(this);
    }

    @Override
    protected void onDestroy() {
        AdManager.destroyAds();
        super.onDestroy();
    }
}
