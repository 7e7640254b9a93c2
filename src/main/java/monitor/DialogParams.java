package monitor;

import android.content.DialogInterface;
import android.view.View;

/**
 * What a dialog builder shows: title, message, custom view and the neutral button.
 */
public class DialogParams {

    public CharSequence title;
    public CharSequence message;
    public View view;
    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;
}
