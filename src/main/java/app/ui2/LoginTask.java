/*
 * Runs one UI step on a LoginActivity, chosen by the action number given at construction. The
 * steps move to another screen, close the screen, or change which loading state is shown; callers
 * post it to the main thread, directly or delayed.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.velvono.xertebc.ErrorActivity;
import com.velvono.xertebc.LaunchActivity;
import com.velvono.xertebc.LoginActivity;

public final class LoginTask implements Runnable {
    public final int action;
    public final LoginActivity activity;

    public LoginTask(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LoginActivity activity = this.activity;
        // Actions: 0 error screen, 1 hide the soft keyboard and finish, 2 launch screen,
        // 3 set loading and make loadingView GONE. Any other value shows the loading screen.
        switch (this.action) {
            case 0:
                activity.getClass();
                // The next activity is started before finishTransition ends the login screen.
                // Cases 0 and 2 differ only in which activity they start.
                activity.startActivity(new Intent(activity, ErrorActivity.class));
                activity.finishTransition();
                break;
            case 1:
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                activity.finish();
                break;
            case 2:
                activity.getClass();
                activity.startActivity(new Intent(activity, LaunchActivity.class));
                activity.finishTransition();
                break;
            case 3:
                // The loading flag is set to true while loadingView is removed from layout, so the
                // flag and that view's visibility are set independently here.
                activity.setLoading(true);
                activity.loadingView.setVisibility(View.GONE);
                break;
            default:
                LoginActivity.showLoadingScreen(activity);
        }
    }
}
