/*
 * Dialog button listener whose behaviour is fixed by the mode given at construction. Mode 1
 * dismisses the dialog before it runs the callback. Every other mode runs the callback without
 * dismissing, and a null callback runs nothing.
 */
package app.ui3;

import android.content.DialogInterface;

import app.home.ui.SaveRideTask;

public final class ActionClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final Runnable callback;

    public ActionClickListener(int i, Runnable runnable) {
        mode = i;
        callback = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                if (callback != null) {
                    callback.run(); // Call the callback
                }
                break;
            // The dialog is dismissed first and the callback is then cast to SaveRideTask, so in
            // this mode a non-null callback of any other Runnable type throws ClassCastException.
            case 1:
                dialog.dismiss();
                if (callback != null) {
                    ((SaveRideTask) callback).run(); // Call the callback
                }
                break;
            default:
                if (callback != null) {
                    callback.run(); // Call the callback
                }
                break;
        }
    }
}
