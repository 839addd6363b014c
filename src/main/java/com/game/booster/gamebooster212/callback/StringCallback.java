/*
 * Listener that receives one String result through its single method.
 */
package com.game.booster.gamebooster212.callback;

public interface StringCallback {
    void onResult(String result);
}
