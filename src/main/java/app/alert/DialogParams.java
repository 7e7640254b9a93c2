package app.alert;

import android.content.DialogInterface;
import android.view.View;

/** What a dialog builder has collected: title, content view and the two buttons. */
public final class DialogParams {
    public CharSequence title;
    public View view;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
}
