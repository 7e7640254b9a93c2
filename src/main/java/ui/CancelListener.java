package ui;

import android.content.DialogInterface;

/**
 * The cancel button of the note picker: closes the dialog and changes nothing.
 */
public final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
