/*
 * Builds each sheet's dialog with the theme resource its subclass returns, and lets callers show
 * the sheet through a host's fragment manager.
 */
package app.sheets;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.fragment.callbacks.FragmentManagerHost;

/** A sheet whose dialog uses the theme the subclass names. */
public abstract class SheetFragment extends DialogFragment {
    public abstract int getThemeResId();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), getThemeResId());
    }

    /**
     * Delegates to DialogFragment's show with the host's manager.
     */
    public final void show(FragmentManagerHost host, String tag) {
        show(host.manager, tag);
    }
}
