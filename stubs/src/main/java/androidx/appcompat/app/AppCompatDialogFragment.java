// Stand-in for androidx.appcompat (AAR not served here): the dialog fragment the app extends.
package androidx.appcompat.app;

import androidx.fragment.app.DialogFragment;

/** A DialogFragment (its dialog comes from onCreateDialog). */
public class AppCompatDialogFragment extends DialogFragment {
}
