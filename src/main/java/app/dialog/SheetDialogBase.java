package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.fragment.callbacks.FragmentManagerHost;

/** A dialog fragment shown as a sheet over the screen. */
public class SheetDialogBase extends DialogFragment {
    public final void showDialog(FragmentManagerHost host, String tag) {
        show(host.manager, tag);
    }

    /** A bottom-sheet dialog, whose sheet the show listener opens. */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new G3.l_2(requireContext());
    }
}
