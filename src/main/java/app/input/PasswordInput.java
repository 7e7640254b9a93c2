package app.input;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

/** A password field with a show/hide toggle; the toggle is activated while the text is shown. */
public final class PasswordInput {
    public EditText textView;
    public View toggle;

    public PasswordInput(EditText textView, View toggle) {
        this.textView = textView;
        this.toggle = toggle;
    }

    public final void refresh() {
        if (this.toggle != null && this.textView != null) {
            boolean masked = this.textView.getTransformationMethod() instanceof PasswordTransformationMethod;
            this.toggle.setActivated(!masked);
        }
    }
}
