/*
 * Dialog button handler that reads the EditText's text when clicked, possibly empty, and passes it
 * to the TaskDispatcher's onResult.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.EditText;

import app.sync2.TaskDispatcher;

public final class TextInputClickListener implements DialogInterface.OnClickListener {
    public final TaskDispatcher callback;
    public final EditText input;

    public TextInputClickListener(TaskDispatcher taskDispatcher, EditText editText) {
        this.callback = taskDispatcher;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.callback.onResult(this.input.getText().toString());
    }
}
