// Stand-in for a minified com.google.android.material.timepicker dialog (AAR not served here).
package com.google.android.material.timepicker;

import androidx.fragment.app.DialogFragment;

/** The time picker dialog; its button handler closes it through m(). */
public class e_2 extends DialogFragment {
    /** Closes the picker. */
    public void m() {
        dismiss();
    }
}
