package app.fragment.callbacks;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

/** A dialog fragment (shrunk name kept): y0 is its dialog once made, C0 whether it shows as a dialog. */
public class k_2 extends DialogFragment {
    public Dialog y0;
    public boolean C0;
}
