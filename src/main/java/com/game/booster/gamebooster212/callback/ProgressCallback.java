/*
 * Listener for an integer percent, which IntNotifier pushes through it.
 */
package com.game.booster.gamebooster212.callback;

public interface ProgressCallback {
    void onResult(int percent);
}
