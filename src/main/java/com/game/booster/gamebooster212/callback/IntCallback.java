/*
 * Listener that receives one integer result through its single method.
 */
package com.game.booster.gamebooster212.callback;

public interface IntCallback {
    void onResult(int result);
}
