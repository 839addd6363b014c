/*
 * Process-wide holder that forwards an int to one ProgressCallback. The private constructor forces
 * every caller through getInstance, which creates the instance on first use.
 */
package com.game.booster.gamebooster212.model;

import com.game.booster.gamebooster212.callback.ProgressCallback;

public class IntNotifier {
    private int value;
    private ProgressCallback listener;

    private IntNotifier() {

    }

    private static IntNotifier instance;

    public static IntNotifier getInstance() {
        if (instance == null) {
            instance = new IntNotifier();
        }
        return instance;
    }

    public void setListener(ProgressCallback listener) {
        this.listener = listener;
    }

    public void setValue(int value) {
        // Values set before a listener exists are discarded, not stored. A new setListener
        // replaces the old listener, so only the latest one receives updates.
        if (listener != null) {
            this.value = value;
            notifyListener();
        }
    }

    private void notifyListener() {
        listener.onResult(value);
    }

}
