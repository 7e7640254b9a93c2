// Stand-in for a minified com.google.android.material.datepicker dialog (AAR not served here).
package com.google.android.material.datepicker;

import androidx.fragment.app.DialogFragment;

/** The date picker dialog; its button handler closes it through H(). */
public class l_2 extends DialogFragment {
    /** Closes the picker. */
    public void H() {
        dismiss();
    }
}
