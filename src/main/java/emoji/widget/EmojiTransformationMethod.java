/*
 * The wrapped method, if there is one, transforms the text first, and emoji processing then runs
 * over the whole of its output. If EmojiCompat is missing or not yet loaded, the wrapped method's
 * output is returned as it is.
 */
package emoji.widget;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import emojicore.EmojiCompat;

/**
 * Wraps a view's transformation method and runs its output through EmojiCompat once loaded.
 */
public final class EmojiTransformationMethod implements TransformationMethod {

    public final TransformationMethod original;

    public EmojiTransformationMethod(TransformationMethod original) {
        this.original = original;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // In the layout editor even the wrapped method is skipped and the raw source is returned.
        if (view.isInEditMode()) {
            return source;
        }
        if (original != null) {
            source = original.getTransformation(source, view);
        }
        // The null check on instance must come first, because getInstance() throws when
        // EmojiCompat is not set up.
        if (source == null || EmojiCompat.instance == null
                || EmojiCompat.getInstance().getLoadState() != EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return source;
        }
        return EmojiCompat.getInstance().process(source, 0, source.length());
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        // Focus changes are only forwarded; this wrapper does nothing of its own on them.
        if (original != null) {
            original.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
