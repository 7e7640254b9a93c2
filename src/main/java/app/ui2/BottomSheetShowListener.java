/*
 * Dialog show listener whose action depends on a mode fixed at construction. Modes 0 and 1 do
 * nothing. Any other mode looks up the design_bottom_sheet frame in the dialog and calls J(3) on
 * its BottomSheetBehavior.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.velvono.xertebc.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    public final int mode;

    public BottomSheetShowListener(int mode) {
        this.mode = mode;
    }

    private final void onEditDialogShown(DialogInterface dialogInterface) {
    }

    private final void onTextDialogShown(DialogInterface dialogInterface) {
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
            case 1:
                break;
            default:
                // The dialog must be a G3.l_2 or the cast throws; EditableValueDialog passes mode
                // 0, so its dialogs never reach this branch.
                BottomSheetBehavior.B((FrameLayout) ((G3.l_2) dialogInterface).findViewById(R.id.design_bottom_sheet)).J(3);
                break;
        }
    }
}
