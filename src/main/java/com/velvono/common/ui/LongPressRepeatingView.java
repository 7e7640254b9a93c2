package com.velvono.common.ui;

public interface LongPressRepeatingView {

    // Start repeating on long press
    void startRepeating();

    // Stop repeating on touch up
    void stopRepeating();

    /**
     * Reports the touch separately from the repeat callbacks.
     */
    void touchStarted();
}
