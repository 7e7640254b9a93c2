/*
 * On done or an enter key-down, stores the field's trimmed text through AppSettings, then hides
 * the keyboard and drops the field's focus.
 */
package listeners;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import analytics.AnalyticsEvent;
import route.tracking.AppSettings;

/**
 * Saves the typed activity name when the keyboard's done (or enter) key is pressed, and closes the
 * keyboard.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final Activity activity;

    public EditorActionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Enter counts only on key-down, so the key's release does not save a second time.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        // Returning false leaves any other action to the view's default handling.
        if (actionId != EditorInfo.IME_ACTION_DONE && !enter) {
            return false;
        }
        AppSettings.getInstance().updateSettings(new AnalyticsEvent(view.getText().toString().trim(), 2), null);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and then only the keyboard step is skipped.
        if (keyboard != null) {
            keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        view.clearFocus();
        return true;
    }
}
