package app.common;

import android.content.Context;

/** The same dialog builder, under the name the settings list uses. */
public final class DialogBuilder extends app.dialogs.DialogBuilder {
    public DialogBuilder(Context context) {
        super(context);
    }

    public DialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
}
