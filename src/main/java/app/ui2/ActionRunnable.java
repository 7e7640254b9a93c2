/*
 * Restores the about screen once an export attempt ends. Every type hides the progress bar and
 * re-enables the given view. Type 0 also shows the message "No activity files found." on V.
 */
package app.ui2;

import android.view.View;

import app.handler.MessageHelper;

public final class ActionRunnable implements Runnable {
    public final int type;
    public final AboutFragment fragment;
    public final View view;

    public ActionRunnable(AboutFragment fragment, View view, int type) {
        this.type = type;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.type) {
            // Type 0 is the no-files case. Any other type only undoes the busy display, with no
            // message.
            case 0:
                AboutFragment fragment = this.fragment;
                View view = this.view;
                fragment.showProgress(false);
                view.setEnabled(true);
                MessageHelper.showMessage("No activity files found.", fragment.V, false, false, false);
                return;
            default:
                AboutFragment fragment2 = this.fragment;
                View view2 = this.view;
                fragment2.showProgress(false);
                view2.setEnabled(true);
                return;
        }
    }
}
