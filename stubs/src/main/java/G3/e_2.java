// Stand-in for Material's MaterialAlertDialogBuilder under its shrunk name: the members the app calls.
package G3;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** Gathers an alert's content in q_2 (an h.b_2) and builds the dialog from it. */
public class e_2 {
    public final Object q_2;
    private final int theme;

    public e_2(Context context) {
        this(context, 0);
    }

    public e_2(Context context, int themeResId) {
        this.q_2 = new h.b_2(context);
        this.theme = themeResId;
    }

    /** setPositiveButton */
    public e_2 l(CharSequence text, DialogInterface.OnClickListener listener) {
        h.b_2 params = (h.b_2) q_2;
        params.h = text;
        params.i = listener;
        return this;
    }

    /** setNegativeButton */
    public e_2 k(CharSequence text, DialogInterface.OnClickListener listener) {
        h.b_2 params = (h.b_2) q_2;
        params.j = text;
        params.k = listener;
        return this;
    }

    /** create: a new dialog each call. */
    public AlertDialog d() {
        h.b_2 params = (h.b_2) q_2;
        AlertDialog.Builder builder = new AlertDialog.Builder(params.a, theme)
                .setTitle(params.e)
                .setMessage(params.g);
        if (params.q != null) {
            builder.setView(params.q);
        }
        if (params.h != null) {
            builder.setPositiveButton(params.h, params.i);
        }
        if (params.j != null) {
            builder.setNegativeButton(params.j, params.k);
        }
        AlertDialog dialog = builder.create();
        if (params.c != 0) {
            dialog.setIcon(params.c);
        }
        return dialog;
    }
}
