package app.ui2;

import com.velvono.xertebc.LoginActivity;

/** The login screen a login step reports back to. */
public final class LoginActivityRef {
    public final LoginActivity activity;

    public LoginActivityRef(LoginActivity activity) {
        this.activity = activity;
    }
}
