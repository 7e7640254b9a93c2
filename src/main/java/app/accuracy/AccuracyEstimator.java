package app.accuracy;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard control for a window's insets controller: shows and hides the input method for a
 * view.
 */
public class AccuracyEstimator {
    public final View view;

    public AccuracyEstimator(View view) {
        this.view = view;
    }

    public void show() {
        View view = this.view;
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService("input_method");
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    public void hide() {
        View view = this.view;
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService("input_method");
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
