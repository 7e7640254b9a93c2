package app.dialog;

import androidx.fragment.app.DialogFragment;

import app.fragment.callbacks.FragmentManagerHost;

/** A dialog fragment shown as a sheet over the screen. */
public class SheetDialogBase extends DialogFragment {
    public final void showDialog(FragmentManagerHost host, String tag) {
        show(host.manager, tag);
    }
}
