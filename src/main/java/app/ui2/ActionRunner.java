/*
 * Runs one of two actions on the username screen, chosen by the kind given at construction. Kind 0
 * moves from the username step to the password step: it saves the trimmed username on the host
 * activity, gives the next fragment a reference to that activity, and shows that fragment in a
 * single transaction. Any other kind only focuses the username field.
 */
package app.ui2;

import com.velvono.xertebc.LoginActivity;

import user.ActivityTypeEvent;
import app.fragment.callbacks.FragmentManagerHost;
import app.fragment.callbacks.FragmentTransactionHelper;

public final class ActionRunner implements Runnable {

    public final UsernameFragment target;

    public final int kind;

    public ActionRunner(final UsernameFragment target, final int id) {
        this.kind = id;
        this.target = target;
    }

    @Override
    public final void run() {

        switch (kind) {
            case 0: {
                UsernameFragment self = this.target;
                // Nothing happens while the fragment is hidden or has no activity reference.
                if (!self.isHidden()) {
                    final ActivityTypeEvent activityRef = self.activityRef;
                    if (activityRef != null) {
                        final String trim = self.usernameField.getText().toString().trim();
                        final LoginActivity hostActivity = (LoginActivity) activityRef.activity;
                        // LoginFragment.attemptLogin later reads statusText as the username for
                        // the token request, so it must be set before the next fragment can log
                        // in.
                        hostActivity.statusText = trim;
                        final LoginActivityRef taskWithActivity = new LoginActivityRef(hostActivity);
                        final LoginFragment newFragment = hostActivity.introFragment;
                        // Without this reference attemptLogin returns early, and the back action
                        // in ButtonAction has no activity to call.
                        newFragment.loginTask = taskWithActivity;
                        FragmentManagerHost fm = hostActivity.getFragmentHost();
                        FragmentTransactionHelper transaction = new FragmentTransactionHelper(fm);
                        transaction.setAnimations(2130771984, 2130771988);
                        transaction.addFragment(2131362328, newFragment, null, 1);
                        transaction.hideFragment(hostActivity.loginFragment);
                        // The animations and the add and hide steps are only queued; nothing
                        // changes on screen until this commit.
                        transaction.commit(true);
                        hostActivity.transitionState = 2;
                    }
                }
                return;
            }
            default: {
                this.target.usernameField.requestFocus();
                return;
            }
        }
    }
}
