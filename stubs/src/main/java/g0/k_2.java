// Stand-in for androidx.fragment's DialogFragment internals under its shrunk name: the dialog and its dismiss listener.
package g0;

import android.app.Dialog;
import android.content.DialogInterface;

public abstract class k_2 extends androidx.fragment.app.DialogFragment {
    /** Told when the dialog y0 is dismissed; the fragment itself unless replaced. */
    public DialogInterface.OnDismissListener q0 = this;
    /** The dialog shown, once made. */
    public Dialog y0;
}
