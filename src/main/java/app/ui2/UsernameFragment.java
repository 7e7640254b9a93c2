/*
 * Username step of login. It restores the last saved user name when the field is empty and keeps
 * the next button enabled only while the field has text. The next press or keyboard action goes to
 * ActionRunner or EditorActionHandler, which move on to the password fragment. A text watcher is
 * attached on resume and removed on pause and on destroy.
 */
package app.ui2;

import app.fitness.ui.BaseFragment;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import user.ActivityTypeEvent;
import handlers.FieldWatcher;
import helpers.ViewUtils;
import route.tracking.AppSettings;
import app.util2.PermissionHelper;

public class UsernameFragment extends BaseFragment {

    /**
     * Must be set for the next step to run; ActionRunner and EditorActionHandler do nothing while
     * it is null.
     */
    public ActivityTypeEvent activityRef;
    public EditText usernameField;
    public Button nextButton;
    public FieldWatcher usernameWatcher;

    /**
     * Any text of one or more characters enables the button, spaces included, although the name is
     * trimmed when passed on; two spaces, for example, enable the button and pass an empty name.
     */
    public final void updateButtonState() {
        // onViewCreated sets nextButton right after usernameField, so a non-null button means the
        // field exists.
        if (this.nextButton != null) {
            String text = this.usernameField.getText().toString();
            final View button = this.nextButton;
            boolean enabled = false;
            if (text != null) {
                int i = text.length();
                enabled = !(i < 1);
            }
            button.setEnabled(enabled);
        }
    }

    public final void removeWatcher() {
        FieldWatcher watcher = this.usernameWatcher;
        if (watcher != null) {
            this.usernameField.removeTextChangedListener(watcher);
            this.usernameWatcher = null;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558488, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        usernameField = view.findViewById(2131363062);
        usernameField.setOnEditorActionListener(new EditorActionHandler(this, 1));
        // Scale the current size by the font scale
        usernameField.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getFontScale(usernameField.getContext()) * usernameField.getTextSize());
        nextButton = view.findViewById(2131362338);
        // Starts disabled until onResume checks the text.
        nextButton.setEnabled(false);
        ViewUtils.setClickAction(nextButton, new ActionRunner(this, 0));

        // Focus the username field on the main thread
        PermissionHelper.runOnMainThread(new ActionRunner(this, 1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        final String lastUser = AppSettings.getInstance().getSettings().getString("loginUserName");

        // Text typed before a pause is kept; only an empty field gets the saved name.
        if (ViewUtils.isEmpty(usernameField.getText().toString())) {
            usernameField.setText(lastUser);
        }

        // The watcher is added after setText, so restoring the name does not reach it;
        // updateButtonState then accounts for the restored text.
        usernameWatcher = new FieldWatcher(this, 2);
        usernameField.addTextChangedListener(usernameWatcher);
        updateButtonState();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removes the watcher added in onResume so the next resume does not attach a second one.
        removeWatcher();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        removeWatcher();
    }

}
