/*
 * Runs one step for a LaunchActivity, chosen by the action number given at construction. Action 0
 * moves to the login screen. Any other value either passes a string resource to a_2.v on small
 * screens, or opens a fixed web address with a VIEW intent.
 */
package app.ui2;

import android.content.Intent;
import android.net.Uri;

import com.velvono.xertebc.LaunchActivity;
import com.velvono.xertebc.LoginActivity;
import com.velvono.xertebc.Utils.IntentWithAction;

import singleton.StringResources;

public final class LaunchTask implements Runnable {
    public final int action;
    public final LaunchActivity activity;

    public LaunchTask(LaunchActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LaunchActivity activity = this.activity;
        // The login and browser branches finish the launch activity after starting the next one,
        // so it leaves the back stack. The small-screen branch leaves it open.
        switch (this.action) {
            case 0:
                activity.getClass();
                Intent intent = new Intent(activity, LoginActivity.class);
                // LoginActivity is started with startForLogin set to true.
                intent.putExtra("startForLogin", true);
                activity.startActivity(intent);
                activity.finish();
                return;
            default:
                if (StringResources.isSmallScreen()) {
                    android.support.v4.media.session.a_2.v(activity, activity.getString(2131951768), null);
                } else {
                    Intent browserIntent = IntentWithAction.withAction("android.intent.action.VIEW");
                    browserIntent.setData(Uri.parse("https://www.cycleportal.example/auth/register"));
                    activity.startActivity(browserIntent);
                    activity.finish();
                }
                return;
        }
    }
}
