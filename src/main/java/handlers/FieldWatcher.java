package handlers;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui2.LoginFragment;
import app.ui2.UsernameFragment;

/**
 * Enables a login screen's button only while its field has text: kind 1 the password field's
 * login button, kind 2 the username field's next button.
 */
public final class FieldWatcher implements TextWatcher {

    public final Object fragment;
    public final int kind;

    public FieldWatcher(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (kind == 1) {
            LoginFragment login = (LoginFragment) fragment;
            if (login.loginButton != null) {
                login.loginButton.setEnabled(text.length() > 0);
            }
        } else {
            ((UsernameFragment) fragment).updateButtonState();
        }
    }
}
