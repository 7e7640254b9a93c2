/*
 * Runnable that performs one WorkoutFragment action picked by the kind code given at construction:
 * toggling the timer text, pausing or resuming the current workout session, handing a toggle to
 * PermissionHelper.runOnMainThread, or revealing the timer with its time-left text.
 */
package app.chart2;

import android.view.View;

import app.handler.MessageHelper;
import app.ride.SessionHelper;
import app.session.SessionManager;
import app.trainer.WorkoutController;
import app.util.AppUtils;
import app.util2.PermissionHelper;
import com.velvono.xertebc.R;

public final class FragmentTask implements Runnable {
    public final WorkoutFragment fragment;
    public final int kind;

    public FragmentTask(WorkoutFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int timerVisible;

        switch (kind) {
            case 0:
                WorkoutFragment fragment = this.fragment;
                // Flips between VISIBLE and INVISIBLE; a GONE timer becomes VISIBLE on the first
                // run.
                if (fragment.timerText.getVisibility() == View.VISIBLE) {
                    timerVisible = View.INVISIBLE;
                } else {
                    timerVisible = View.VISIBLE;
                }
                fragment.timerText.setVisibility(timerVisible);
                return;

            case 1:
                androidx.fragment.app.b_2 pausedDialog = this.fragment;
                SessionManager.getInstance();
                // While SessionManager.isSessionActive returns true, only the session_is_inactive
                // message is shown and the session is not touched.
                if (SessionManager.isSessionActive()) {
                    MessageHelper.showMessage(pausedDialog.getString(R.string.session_is_inactive), pausedDialog.V, false, false, false);
                    return;
                }
                SessionHelper.getInstance().getClass();
                WorkoutController session = SessionHelper.findSession();
                if (session == null) {
                    return;
                }
                // An active session is resumed only when AppUtils.isRendererAvailable holds; an
                // inactive one is paused unconditionally.
                if (session.isActive()) {
                    if (AppUtils.isRendererAvailable()) {
                        app.ui2.SessionManager.getInstance().resume(null);
                    }
                } else {
                    SessionHelper.getInstance().getClass();
                    SessionHelper.pause();
                }
                return;

            case 2:
                WorkoutFragment fragment2 = this.fragment;
                fragment2.getClass();
                // Delegates to a new kind-0 task rather than toggling here, so the flip happens
                // when runOnMainThread runs it.
                PermissionHelper.runOnMainThread(new FragmentTask(fragment2, 0));
                return;

            default:
                WorkoutFragment fragment3 = this.fragment;
                // Only an INVISIBLE timer is revealed and given stepTracker's time-left text;
                // VISIBLE or GONE timers are left as they are.
                if (fragment3.timerText.getVisibility() == View.INVISIBLE) {
                    fragment3.timerText.setVisibility(View.VISIBLE);
                    fragment3.timerText.setText(fragment3.stepTracker.getTimeLeftText());
                    return;
                }
                return;
        }
    }
}
