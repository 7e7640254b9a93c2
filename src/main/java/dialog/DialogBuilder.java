/*
 * Callers fill the public params, set the positive and negative buttons, then call create() or
 * show(). create() copies all of it into a platform AlertDialog.Builder with the stored theme and
 * keeps the built dialog. show() reuses that kept dialog, so changes made after the first create()
 * or show() only take effect after another create().
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import monitor.AlertParams;

/**
 * Builds an alert dialog from params and the buttons set on it, in the given theme.
 */
public class DialogBuilder {

    public final AlertParams params = new AlertParams();

    private final Context context;
    private final int theme;
    private CharSequence positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private AlertDialog dialog;

    public DialogBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AlertDialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, theme);
        builder.setTitle(params.title);
        // A null or empty message leaves the message out entirely rather than setting blank text.
        if (params.message != null && params.message.length() > 0) {
            builder.setMessage(params.message);
        }
        // When both are set, customView wins and view is ignored.
        if (params.customView != null) {
            builder.setView(params.customView);
        } else if (params.view != null) {
            builder.setView(params.view);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        // Text and listener are picked separately, so neutralText can end up paired with
        // neutralButtonListener when neutralListener is null.
        CharSequence neutralText = params.neutralText != null ? params.neutralText : params.neutralButtonText;
        DialogInterface.OnClickListener neutralListener = params.neutralListener != null ? params.neutralListener : params.neutralButtonListener;
        if (neutralText != null) {
            builder.setNeutralButton(neutralText, neutralListener);
        }
        // Each create() builds a fresh dialog and replaces the kept one.
        dialog = builder.create();
        return dialog;
    }

    public AlertDialog show() {
        // A dialog already made by create() is shown as it is, not rebuilt.
        if (dialog == null) {
            create();
        }
        dialog.show();
        return dialog;
    }
}
