/*
 * Listener that receives one boolean result, as BooleanNotifier delivers it.
 */
package com.game.booster.gamebooster212.callback;

public interface BooleanCallback {
    void onResult(boolean result);
}
