/*
 * Holds an EditText weakly and, when scheduled, posts itself to that view's handler so the text is
 * reprocessed for emoji on the view's thread.
 */
package emoji.widget;

import emojicore.EmojiTask;

import android.os.Handler;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class EmojiEditTextUpdater extends EmojiTask implements Runnable {
    public final WeakReference<EditText> textViewRef;

    public EmojiEditTextUpdater(EditText editText) {
        this.textViewRef = new WeakReference<EditText>(editText);
    }

    @Override
    public final void schedule() {
        EditText textView = this.textViewRef.get();
        // A collected view, or one with no handler because it is not attached, skips scheduling.
        if (textView == null) return;

        Handler handler = textView.getHandler();
        if (handler == null) return;
        handler.post(this);
    }

    @Override
    public final void run() {
        // Passing 1 satisfies reprocessText's load-state check, so the text is processed if the
        // view is still alive and attached.
        EmojiTextWatcher.reprocessText(this.textViewRef.get(), 1);
    }
}
