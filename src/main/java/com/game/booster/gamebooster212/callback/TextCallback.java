/*
 * Listener that receives one String of text through its single method.
 */
package com.game.booster.gamebooster212.callback;

public interface TextCallback {
    void onResult(String text);
}
