package compat;

/**
 * Sent to fragments when their activity enters or leaves multi-window mode.
 */
public final class MultiWindowModeChangedInfo {

    public final boolean isInMultiWindowMode;

    public MultiWindowModeChangedInfo(boolean isInMultiWindowMode) {
        this.isInMultiWindowMode = isInMultiWindowMode;
    }
}
