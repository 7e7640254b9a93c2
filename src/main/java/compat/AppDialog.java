package compat;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's dialog base class.
 */
public class AppDialog extends Dialog {

    public AppDialog(Context context) {
        super(context);
    }
}
