/*
 * Builds an alert dialog from collected builder parameters, applying only the title, content view
 * and buttons that were actually set.
 */
package app.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** An alert dialog made from builder parameters. */
public class SimpleDialog extends AlertDialog {
    public SimpleDialog(Context context, int themeResId, DialogParams params) {
        super(context, themeResId);
        if (params.title != null) {
            setTitle(params.title);
        }
        if (params.view != null) {
            setView(params.view);
        }
        // A button is added only when its text is non-null; its listener may be null and is passed
        // on as it stands.
        if (params.positiveText != null) {
            setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveListener);
        }
        if (params.negativeText != null) {
            setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeText, params.negativeListener);
        }
    }
}
