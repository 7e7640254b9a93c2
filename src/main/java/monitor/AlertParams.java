package monitor;

import android.content.DialogInterface;
import android.view.View;

/**
 * Dialog contents with the neutral button under its short names and a custom view; the builder
 * shows whichever form was filled in.
 */
public class AlertParams extends DialogParams {

    public View customView;
    public CharSequence neutralText;
    public DialogInterface.OnClickListener neutralListener;
}
