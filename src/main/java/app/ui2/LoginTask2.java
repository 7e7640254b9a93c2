/*
 * Runnable whose mode picks an action on a LoginActivity. Mode 0 hides the content, shows the
 * loading view, clears the password field and passes a ButtonAction in mode 2 to runOnMainThread.
 * Any other mode loads auth parameters and shows the loading screen when loading succeeds.
 */
package app.ui2;

import android.view.View;
import app.home.DispatchRunnable;
import app.sync2.AuthClient;
import app.util2.PermissionHelper;
import com.velvono.xertebc.LoginActivity;

public final class LoginTask2 implements Runnable {

    public final LoginActivity activity;

    public LoginTask2(LoginActivity activity, int mode) {

        this.mode = mode;
        this.activity = activity;
    }

    public final int mode;

    @Override
    public final void run() {

        LoginActivity activity = this.activity;

        switch (mode) {

            case 0: {


                activity.setContentVisible(false);
                activity.loadingView.setVisibility(View.VISIBLE);

                final LoginFragment fragment = activity.introFragment;

                fragment.passwordField.setText("");

                PermissionHelper.runOnMainThread(new ButtonAction(fragment, 2));

                break;
            }
            // When loadParameters returns false, this task is wrapped in a DispatchRunnable with
            // code 13 and handed to runOnMainThread.
            default: {

                if (new AuthClient().loadParameters()) {

                    LoginActivity.showLoadingScreen(activity);
                }
                else {

                    PermissionHelper.runOnMainThread(new DispatchRunnable(13, this));
                }

                break;
            }
        }
    }
}
