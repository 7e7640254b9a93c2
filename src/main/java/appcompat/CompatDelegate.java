package appcompat;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import actionmode.ActionModeBase;
import app.compat.ViewAnimation;

/**
 * The action-mode part of an activity's compat delegate: its window and content root, the action
 * mode being shown, the bar (or popup) that shows it and the bar's running fade.
 */
public class CompatDelegate {
    public Window window;
    public ViewGroup subDecor;
    public ActionModeBase actionMode;
    public View actionModeView;
    public PopupWindow actionModePopup;
    public Runnable showActionModePopup;
    public ViewAnimation fadeAnimation;
    private OnBackInvokedCallback backCallback;

    /** While an action mode is shown, back finishes it; without one the back callback is dropped. */
    public void updateBackCallback() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || this.window == null) {
            return;
        }
        OnBackInvokedDispatcher dispatcher = this.window.getOnBackInvokedDispatcher();
        if (this.actionMode != null && this.backCallback == null) {
            this.backCallback = () -> {
                if (this.actionMode != null) {
                    this.actionMode.finish();
                }
            };
            dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, this.backCallback);
        } else if (this.actionMode == null && this.backCallback != null) {
            dispatcher.unregisterOnBackInvokedCallback(this.backCallback);
            this.backCallback = null;
        }
    }
}
