/*
 * Gathers button texts and click listeners into one params object through chainable setters, then
 * turns them into a single SimpleDialog. create builds the dialog the first time it is called, and
 * show goes through create before showing the result.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import app.alert.DialogParams;
import app.alert.SimpleDialog;

/**
 * Collects a dialog's title, view and buttons in params. create builds the dialog once and keeps
 * it, so create and show may be called in either order.
 */
public class DialogBuilder {
    public final Context context;
    public final int themeResId;
    public final DialogParams params = new DialogParams();
    /**
     * Null until create first runs; after that, both create and show return this same instance.
     */
    public SimpleDialog dialog;

    public DialogBuilder(Context context) {
        // Passes a theme id of 0 on to SimpleDialog unchanged.
        this(context, 0);
    }

    public DialogBuilder(Context context, int themeResId) {
        this.context = context;
        this.themeResId = themeResId;
    }

    public final DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.params.positiveText = text;
        this.params.positiveListener = listener;
        return this;
    }

    public final DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.params.negativeText = text;
        this.params.negativeListener = listener;
        return this;
    }

    public final SimpleDialog create() {
        if (this.dialog == null) {
            this.dialog = new SimpleDialog(this.context, this.themeResId, this.params);
        }
        return this.dialog;
    }

    public final SimpleDialog show() {
        // Going through create means a dialog that create already built is shown, rather than a
        // second one being built.
        SimpleDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
