/*
 * Dialog button listener built with a mode number that is stored once at construction;
 * EditableValueDialog attaches one with mode 0 to the Cancel button of its edit dialog.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DismissClickListener(int mode) {
        this.mode = mode;
    }

    private final void onEditCancel(DialogInterface dialogInterface, int i) {
    }

    private final void onTextCancel(DialogInterface dialogInterface, int i) {
    }

    private final void onConfirmCancel(DialogInterface dialogInterface, int i) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int mode = this.mode;
    }
}
