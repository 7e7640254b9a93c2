package app.input;

import android.view.View;
import android.widget.EditText;

/** A text field with a clear button that shows only while the field holds text. */
public final class ClearableInput {
    public EditText input;
    public View clearButton;

    public ClearableInput(EditText input, View clearButton) {
        this.input = input;
        this.clearButton = clearButton;
    }

    public final void refresh() {
        if (this.clearButton != null) {
            boolean hasText = this.input != null && this.input.length() > 0;
            this.clearButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        }
    }
}
