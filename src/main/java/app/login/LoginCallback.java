package app.login;

import app.home.DispatchRunnable;
import app.util2.PermissionHelper;
import callback.ResultCallback;

/** Told when a login finished; the login screen (target) then handles the result on the main thread. */
public final class LoginCallback implements ResultCallback {
    public final Object target;

    public LoginCallback(Object loginActivity) {
        this.target = loginActivity;
    }

    @Override
    public void onResult(Object result) {
        PermissionHelper.runOnMainThread(new DispatchRunnable(12, this));
    }
}
