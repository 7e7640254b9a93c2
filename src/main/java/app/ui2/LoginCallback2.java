/*
 * Receives the outcome of a login task for a LoginActivity and picks the next step. When login
 * does not go ahead, it posts LoginRetryTask work to the main thread.
 */
package app.ui2;

import app.util2.PermissionHelper;

import com.velvono.xertebc.LoginActivity;

import callback.TaskCallback;
import user.UserSession;

public final class LoginCallback2 implements TaskCallback {
    public final LoginActivity activity;

    public LoginCallback2(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onFailure(Exception exception) {
        // A failure is still handled as a launch when the user session already reports success;
        // otherwise the login content is shown again.
        if (UserSession.getInstance().isSuccess()) {
            this.activity.handleLaunchIntent();
        } else {
            PermissionHelper.runOnMainThread(new LoginRetryTask(this, 1));
        }
    }

    @Override
    public void onResult(Object obj) {
        // The result must be a Boolean; a null fails on unboxing. Loading stops before either
        // branch.
        Boolean bool = (Boolean) obj;
        LoginActivity loginActivity = this.activity;
        loginActivity.setLoading(false);
        if (bool.booleanValue()) {
            LoginActivity.initAppData(loginActivity);
        } else {
            PermissionHelper.runOnMainThread(new LoginRetryTask(this, 0));
        }
    }
}
