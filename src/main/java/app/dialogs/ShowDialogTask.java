package app.dialogs;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/** Shows a dialog over a screen. Kind 2: the fragment's dialog, when the fragment is still added. */
public final class ShowDialogTask implements Runnable {
    public final Fragment fragment;
    public final int kind;
    public final DialogFragment dialog;

    public ShowDialogTask(Fragment fragment, int kind, DialogFragment dialog) {
        this.fragment = fragment;
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (this.fragment.isAdded()) {
            this.dialog.show(this.fragment.getParentFragmentManager(), "dialog" + this.kind);
        }
    }
}
