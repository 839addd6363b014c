/*
 * Process-wide holder that pushes a boolean to one registered BooleanCallback; getInstance creates
 * the single shared instance on first use.
 */
package com.game.booster.gamebooster212.model;

import com.game.booster.gamebooster212.callback.BooleanCallback;

public class BooleanNotifier {
    private boolean enabled;
    private BooleanCallback listener;

    private static BooleanNotifier instance;

    public static BooleanNotifier getInstance() {
        if (instance == null) {
            instance = new BooleanNotifier();
        }
        return instance;
    }

    public void setListener(BooleanCallback listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        if (listener != null) {
            // With no listener set, the call is dropped entirely: the value is not stored, so a
            // listener registered later never hears earlier values.
            this.enabled = enabled;
            notifyListener();
        }
    }

    private void notifyListener() {
        listener.onResult(enabled);
    }
}
