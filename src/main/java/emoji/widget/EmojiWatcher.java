package emoji.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Processes emoji as the user types into an edit text; the work is done by EmojiTextWatcher.
 */
public final class EmojiWatcher implements TextWatcher {

    private final EmojiTextWatcher delegate;

    public EmojiWatcher(EditText editText) {
        this.delegate = new EmojiTextWatcher(editText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        delegate.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        delegate.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        delegate.afterTextChanged(s);
    }
}
