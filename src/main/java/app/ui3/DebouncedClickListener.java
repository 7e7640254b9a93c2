/*
 * Click listener that shows an unlock hint while BatteryMonitor reports locked, and otherwise runs
 * its action unless the same view id was accepted less than delayMillis ago. The debounce state
 * sits in one static StateHolder shared by every instance, so the last accepted id and time are
 * remembered across all listeners.
 */
package app.ui3;

import com.velvono.xertebc.pro.R;
import android.view.View;

import app.battery.BatteryMonitor;
import app.handler.SnackbarHelper;
import singleton.StringResources;

public final class DebouncedClickListener implements View.OnClickListener {
    public final long delayMillis;
    /**
     * Used only as the anchor for the snackbar; the debounce uses the id of the clicked view.
     */
    public final View view;
    public final Runnable action;

    public DebouncedClickListener(View view, long delayMillis, Runnable action) {
        this.view = view;
        this.delayMillis = delayMillis;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        // While locked the action never runs and the debounce state is left unchanged.
        if (BatteryMonitor.getInstance().locked) {
            SnackbarHelper.showMessage(StringResources.getString(R.string.unlock_device_hint), view, true, false, false);
        } else {
            // Created on first use and never replaced, so every listener reads and writes the same
            // count and lastTime.
            if (StateHolder.instance == null) {
                StateHolder holder = new StateHolder();
                holder.count = 0;
                holder.lastTime = 0L;
                StateHolder.instance = holder;
            }
            StateHolder stateHolder = StateHolder.instance;
            long delay = delayMillis;
            stateHolder.getClass();
            int element = v.getId();
            // Ignore repeated clicks on the same view within the delay
            if (element != stateHolder.count || System.currentTimeMillis() - stateHolder.lastTime >= delay) {
                // Example with delay 500: id A at t=0 runs; A at t=300 is skipped and does not
                // move lastTime; B at t=350 runs because the id differs; A at t=400 then runs.
                stateHolder.count = element;
                stateHolder.lastTime = System.currentTimeMillis();
                if (action != null) {
                    action.run();
                }
            }
        }
    }
}
