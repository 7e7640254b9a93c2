package app.monitor;

import android.view.KeyEvent;

/** The window side of an activity's delegate: key dispatch, menu panels and day/night theme. */
public interface WindowDelegate {
    boolean dispatchKeyEvent(KeyEvent event);

    /** The state of panel featureId (0 is the options panel). */
    Object getPanelState(int featureId);

    void closePanel(Object panelState, boolean doCallback);

    /** Re-applies the day or night theme; true when the configuration changed. */
    boolean applyDayNight(boolean allowRecreation, boolean isLocalNightMode);
}
