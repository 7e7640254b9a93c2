/*
 * Handles state changes for a HomeScreenFragment. Moving into state 1 from 0, 2 or 3 schedules a
 * DispatchRunnable after one second, and every other transition refreshes the buttons at once.
 */
package app.home.ui;

import app.tasks2.DispatchRunnable;
import app.ui2.StateListener;
import app.util2.PermissionHelper;

public final class StateChangeListener implements StateListener {
    public final HomeScreenFragment owner;

    public StateChangeListener(HomeScreenFragment homeScreenFragment) {
        this.owner = homeScreenFragment;
    }

    @Override
    public final void onStateChanged(int oldState, int newState) {
        if (!((oldState == 0 && newState == 1) || ((oldState == 2 || oldState == 3) && newState == 1))) {
            this.owner.refreshButtons();
        } else {
            PermissionHelper.runDelayed(new DispatchRunnable(6, this), 1000L);
        }
    }
}
