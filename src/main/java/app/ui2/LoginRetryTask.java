/*
 * Main-thread follow-up for LoginCallback2. Action 0 opens the launch screen after a 500 ms delay;
 * any other action makes the login content visible again.
 */
package app.ui2;

import app.util2.PermissionHelper;


public final class LoginRetryTask implements Runnable {
    public final int action;
    public final LoginCallback2 owner;

    public LoginRetryTask(LoginCallback2 loginCallback2, int action) {
        this.action = action;
        this.owner = loginCallback2;
    }

    @Override
    public final void run() {
        LoginCallback2 loginCallback = this.owner;
        int i = this.action;
        loginCallback.getClass();
        switch (i) {
            case 0:
                // LoginTask action 2 starts LaunchActivity and then ends the login screen through
                // finishTransition.
                PermissionHelper.runDelayed(new LoginTask(loginCallback.activity, 2), 500L);
                return;
            default:
                loginCallback.activity.setContentVisible(true);
                return;
        }
    }
}
