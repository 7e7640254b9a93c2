/*
 * Click and focus actions for the password step, chosen by kind: 0 starts a login, 1 asks the host
 * activity to show its login fragment again, and any other kind raises the keyboard on the
 * password field. Each path checks its preconditions and returns without effect when they fail.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;


public final class ButtonAction implements Runnable {

    public final LoginFragment target;

    public final int kind;

    public ButtonAction(final LoginFragment target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {

        LoginFragment instance = this.target;

        switch (kind) {
            case 0:
                // Ignored once the transition has removed the fragment.
                if (instance.isAdded()) LoginFragment.attemptLogin(instance);
                return;
            case 1:
                if(instance.isAdded()) {
                    final LoginActivityRef hostActivity = instance.loginTask;
                    // loginTask is set by the username step; if it was never set there is no
                    // activity to go back to.
                    if (hostActivity != null) {
                        hostActivity.activity.showLoginFragment();
                    }
                }
                return;
            default:    // Show the keyboard for the password field
            {
                final Activity activity = instance.getActivity();
                // passwordField is only set in onViewCreated, so before that this path does
                // nothing.
                if (activity != null && instance.passwordField != null) {
                    final InputMethodManager imm =
                            (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (imm != null) {
                        // Focus is requested only when the input service exists; without it the
                        // field keeps its current focus.
                        imm.showSoftInput(instance.passwordField, 0);
                        instance.passwordField.requestFocus();
                    }
                }
                return;
            }
        }
    }
}
