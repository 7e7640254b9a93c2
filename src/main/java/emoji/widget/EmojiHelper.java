/*
 * Guards an EmojiInputHelper so that nothing changes on the view while EmojiCompat has no
 * instance: filters pass through unchanged and enabled changes are ignored.
 */
package emoji.widget;

import android.text.InputFilter;
import android.widget.TextView;

import emojicore.EmojiCompat;

import v4.TextViewHelper;

public final class EmojiHelper extends TextViewHelper {
    public final EmojiInputHelper delegate;

    public EmojiHelper(TextView textView) {
        this.delegate = new EmojiInputHelper(textView);
    }

    @Override
    public final InputFilter[] processFilters(InputFilter[] inputFilterArray) {
        if (EmojiCompat.instance == null) return inputFilterArray;
        return this.delegate.processFilters(inputFilterArray);
    }

    @Override
    public final void onEnabledChanged(boolean bl) {
        if (EmojiCompat.instance == null) return;
        this.delegate.onEnabledChanged(bl);
    }

    @Override
    public final void setEnabled(boolean bl) {
        // Without an instance, only the flag is stored, and the transformation and filters are
        // left as they are; later filter processing through the delegate uses the stored flag.
        if (EmojiCompat.instance == null) {
            this.delegate.enabled = bl;
            return;
        }
        this.delegate.setEnabled(bl);
    }
}
