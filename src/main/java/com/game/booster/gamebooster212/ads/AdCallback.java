package com.game.booster.gamebooster212.ads;

/**
 * AdManager.showInterstitial calls this when its ad step is done. ModeAdapter ignores both arguments.
 */
public interface AdCallback {
    void onAdResult(Object result, int requestCode);
}
