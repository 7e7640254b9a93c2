/*
 * Password step of login. The username step hands it a LoginActivityRef in loginTask. attemptLogin
 * then stores the trimmed password on the activity, hands a LoginTask to the main thread, and
 * sends a token request using the username and password held on the activity. A text watcher is
 * attached while the fragment is resumed and removed on pause and on destroy.
 */
package app.ui2;

import app.fitness.ui.BaseFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.velvono.xertebc.LoginActivity;

import java.security.NoSuchAlgorithmException;

import app.sync2.AuthClient;
import app.sync2.TaskDispatcher;
import handlers.FieldWatcher;
import helpers.ViewUtils;
import tasks.RequestTask;
import app.util2.PermissionHelper;

public class LoginFragment extends BaseFragment {

    /**
     * Set by ActionRunner or EditorActionHandler before this fragment is added; while it is null,
     * attemptLogin and the back action do nothing.
     */
    public LoginActivityRef loginTask;
    public EditText passwordField;
    public FieldWatcher passwordWatcher;
    public Button loginButton;

    /**
     * Any current watcher is removed first, so repeated calls leave at most one attached; passing
     * false only removes it. Requires passwordField to be set.
     */
    public final void setWatcherEnabled(final boolean enabled) {
        FieldWatcher pw = this.passwordWatcher;
        if (pw != null) {
            passwordField.removeTextChangedListener(pw);
            this.passwordWatcher = null;
        }

        if (enabled) {
            this.passwordWatcher = new FieldWatcher(this, 1);
            passwordField.addTextChangedListener(this.passwordWatcher);
        }
    }

    /**
     * Does nothing without loginTask. The username comes from statusText, set by the username
     * step; the password comes from the field, trimmed and stored as messageText before both are
     * read back.
     */
    public static void attemptLogin(final LoginFragment loginFragment) {
        loginFragment.passwordField.getText().toString();
        LoginActivityRef call = loginFragment.loginTask;

        if (call != null) {
            final String stringPassword = loginFragment.passwordField.getText().toString().trim();
            LoginActivity loginActivity = call.activity;
            loginActivity.messageText = stringPassword;

            LoginTask uiTask = new LoginTask(loginActivity, 3);
            PermissionHelper.runOnMainThread(uiTask);
            String name = loginActivity.statusText;
            String pass = loginActivity.messageText;

            AuthClient event = new AuthClient();
            final Context applicationContext = loginActivity.getApplicationContext();
            final TaskDispatcher taskDispatcher = new TaskDispatcher(9, loginActivity, name, false);
            try {
                // If the key setup fails, the dispatcher receives FALSE as its result and no
                // request is sent.
                AuthClient.initKey(name);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                taskDispatcher.onResult(Boolean.FALSE);
                return;
            }

            String action = "grant_type";
            String type = "password";
            String param1 = "username";
            String param2 = "password";

            // The same dispatcher that receives FALSE on a key failure is given to the request
            // task.
            RequestTask attemptLogin = new RequestTask(event, applicationContext, taskDispatcher, 25, false);
            // Keys and values are passed in pairs: grant_type with password, username with name,
            // password with pass.
            event.requestToken(attemptLogin, action, type, param1, name, param2, pass);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558487, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        loginButton = view.findViewById(2131362340);
        // Starts disabled; EditorActionHandler reads this state to decide whether Done logs in.
        loginButton.setEnabled(false);
        passwordField = view.findViewById(2131362559);
        passwordField.setOnEditorActionListener(new EditorActionHandler(this, 0));
        // Scale the current size by the font scale
        passwordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getFontScale(passwordField.getContext()) * passwordField.getTextSize());
        ViewUtils.setClickAction(loginButton, new ButtonAction(this, 0));

        Button backButton = view.findViewById(2131362336);
        ViewUtils.setClickAction(backButton, new ButtonAction(this, 1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Start every visit with an empty password field
        passwordField.setText("");
        passwordField.requestFocus();
        // The watcher is added after the field is cleared, so the clearing above never reaches it.
        setWatcherEnabled(true);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removed on pause so no watcher stays attached while the fragment is off screen; onResume
        // adds a fresh one.
        setWatcherEnabled(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        setWatcherEnabled(false);
    }
}
