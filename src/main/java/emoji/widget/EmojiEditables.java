package emoji.widget;

import android.text.Editable;
import android.text.SpannableStringBuilder;

/**
 * The editable factory emoji-aware edit texts use (emoji2's EmojiEditableFactory). One shared
 * instance is made under {@link #lock}; when the platform's DynamicLayout change watcher class
 * was found it is kept in {@link #changeWatcherClass}. New editables are plain
 * SpannableStringBuilders holding the given text.
 */
public final class EmojiEditables extends Editable.Factory {
    public static final Object lock = new Object();
    public static volatile EmojiEditables instance;
    public static Class<?> changeWatcherClass;

    @Override
    public Editable newEditable(CharSequence source) {
        return new SpannableStringBuilder(source);
    }
}
