/*
 * A Runnable that carries one deferred step, chosen by action and applied to target with the
 * boolean flag. Action 0 rebuilds a RecordingActivity's panels. Action 1 registers or unregisters
 * a ChangeListener in the dispatcher's shared list. Any other action shows or hides a
 * LoginActivity's loading view.
 */
package app.home.ui;

import android.view.View;

import com.velvono.xertebc.LoginActivity;
import com.velvono.xertebc.home.RecordingActivity;

import java.util.ArrayList;

import app.events.ChangeListener;
import app.tasks3.TaskDispatcher;

public final class DeferredAction implements Runnable {

    public final /* synthetic */ int action;
    public final /* synthetic */ Object target;
    public final /* synthetic */ boolean flag;

    public DeferredAction(Object target, boolean flag, int action) {
        this.action = action;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                RecordingActivity activity = (RecordingActivity)target;
                // All three panel collections are emptied first, so loadPanels starts from empty
                // collections.
                activity.topPanels.clear();
                activity.bottomPanels.clear();
                activity.panelsByKey.clear();
                activity.loadPanels(flag);
                break;
            case 1:
                ChangeListener listener = (ChangeListener)target;
                boolean flag = this.flag;
                // Locking the dispatcher instance guards the shared list. Removing before adding
                // means a listener already present is not added a second time, and with flag false
                // the listener is only removed.
                synchronized (TaskDispatcher.getInstance()) {
                    ArrayList listeners = (ArrayList) TaskDispatcher.getInstance().holder;
                    listeners.remove(listener);
                    if (flag) {
                        listeners.add(listener);
                    }
                }

                break;
            default:
                // Any action other than 0 or 1 treats target as a LoginActivity.
                LoginActivity activity2 = (LoginActivity)target;
                activity2.loadingView.setVisibility(this.flag ? View.VISIBLE : View.GONE);
        }

    }


}
