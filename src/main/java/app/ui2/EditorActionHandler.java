/*
 * Handles the keyboard action key for the two login steps, chosen by kind. Kind 0 starts a login
 * from the password field. Any other kind repeats the username step's move to the password
 * fragment, the same steps ActionRunner runs for kind 0. The return value tells the text view
 * whether the action was consumed.
 */
package app.ui2;

import app.fitness.ui.BaseFragment;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velvono.xertebc.LoginActivity;

import user.ActivityTypeEvent;
import app.fragment.callbacks.FragmentManagerHost;
import app.fragment.callbacks.FragmentTransactionHelper;

public final class EditorActionHandler implements TextView.OnEditorActionListener {

    public final BaseFragment target;

    public final int kind;

    public EditorActionHandler(final BaseFragment target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        boolean handled = false; // assume not handled

        switch (this.kind) {
            case 0:   // Login
                LoginFragment login = (LoginFragment) this.target;
                boolean enabled = login.loginButton.isEnabled();
                // Only the Done action logs in, and only while the login button is enabled, so the
                // keyboard follows the same rule as the button.
                if (i == EditorInfo.IME_ACTION_DONE && enabled) {
                    LoginFragment.attemptLogin(login);
                }
                // Returns true, consuming the action, while the button is disabled; once the
                // button is enabled it returns false even after starting the login, so the default
                // handling for the action still runs.
                return !enabled;

            default:    // Username
                if (i == EditorInfo.IME_ACTION_NEXT
                        && ((UsernameFragment) target).nextButton.isEnabled()) {
                    // The action is marked handled before the hidden check, so a Next press on a
                    // hidden fragment is still consumed without moving on.
                    handled = true;
                    UsernameFragment uf = (UsernameFragment) target;
                    if (uf.isHidden()) {
                        break;
                    }
                    final ActivityTypeEvent activityRef = uf.activityRef;
                    if (activityRef != null) {
                        String usernameText = uf.usernameField.getText().toString().trim();
                        LoginActivity loginActivity = (LoginActivity) activityRef.activity;
                        // statusText carries the username to attemptLogin, which sends it in the
                        // token request.
                        loginActivity.statusText = usernameText;
                        LoginActivityRef taskWithActivity = new LoginActivityRef(loginActivity);
                        LoginFragment newFragment = loginActivity.introFragment;
                        newFragment.loginTask = taskWithActivity;
                        FragmentManagerHost fm = loginActivity.getFragmentHost();
                        FragmentTransactionHelper transaction = new FragmentTransactionHelper(fm);
                        transaction.setAnimations(2130771984, 2130771988);
                        transaction.addFragment(2131362328, newFragment, null, 1);
                        transaction.hideFragment(loginActivity.loginFragment);
                        transaction.commit(true);
                        loginActivity.transitionState = 2;
                    }
                }
                break;
        }

        return handled;
    }
}
