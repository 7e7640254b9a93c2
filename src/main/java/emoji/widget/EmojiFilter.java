/*
 * EmojiCompat is checked for null before getInstance(), which would throw if it is not set up.
 * When the data is loaded, the filter returns the processed range. While loading or not yet
 * started, it returns the text unchanged and registers its updater with load().
 */
package emoji.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import emojicore.EmojiCompat;

/**
 * Passes typed text through EmojiCompat; before the emoji data has loaded it asks for the view to
 * be reprocessed once loading ends.
 */
public final class EmojiFilter implements InputFilter {

    public final TextView textView;
    private EmojiTextUpdater updater;

    public EmojiFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (textView.isInEditMode() || EmojiCompat.instance == null) {
            return source;
        }
        EmojiCompat compat = EmojiCompat.getInstance();
        switch (compat.getLoadState()) {
            case EmojiCompat.LOAD_STATE_SUCCEEDED:
                return source == null ? null : compat.process(source, start, end);
            case EmojiCompat.LOAD_STATE_LOADING:
            case EmojiCompat.LOAD_STATE_DEFAULT:
                // Only one updater is made per filter, and load() skips a task that is already
                // waiting, so repeated edits do not queue duplicates.
                if (updater == null) {
                    updater = new EmojiTextUpdater(textView, this);
                }
                compat.load(updater);
                return source;
            // A failed load lets text through as typed and registers nothing.
            default:
                return source;
        }
    }
}
