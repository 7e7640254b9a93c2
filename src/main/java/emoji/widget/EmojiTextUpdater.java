/*
 * Posts itself to a TextView's handler and, when run, reprocesses the whole text for emoji, but
 * only if the given EmojiFilter is still installed on the view. The view and the filter are both
 * held weakly, so if either has been collected the run does nothing.
 */
package emoji.widget;

import emojicore.EmojiCompat;
import emojicore.EmojiTask;

import android.os.Handler;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class EmojiTextUpdater extends EmojiTask implements Runnable {
    public final WeakReference<TextView> viewRef;
    public final WeakReference<EmojiFilter> filterRef;

    public EmojiTextUpdater(TextView textView, EmojiFilter emojiFilter) {
        this.viewRef = new WeakReference<TextView>(textView);
        this.filterRef = new WeakReference<EmojiFilter>(emojiFilter);
    }

    @Override
    public final void schedule() {
        TextView textView = this.viewRef.get();
        // Nothing is posted without a live view, or without a handler because the view is not
        // attached.
        if (textView == null) return;

        Handler handler = textView.getHandler();
        if (handler != null) {
            handler.post(this);
        }
    }

    @Override
    public final void run() {
        TextView textView = this.viewRef.get();
        InputFilter filter = this.filterRef.get();
        if (filter != null && textView != null) {
            InputFilter[] filters = textView.getFilters();
            if (filters != null) {
                int i = 0;
                // The scan stops at the first identical filter; if none is found, the method
                // returns without processing.
                while (i < filters.length) {
                    // Only reprocess while our filter is still installed on the view
                    if (filters[i] == filter) {
                        // A detached view is left unchanged, but the match still ends the scan.
                        if (textView.isAttachedToWindow()) {
                            CharSequence text = textView.getText();
                            EmojiCompat emojiCompat = EmojiCompat.getInstance();
                            int n;
                            if (text == null) {
                                n = 0;
                            } else {
                                emojiCompat.getClass();
                                n = text.length();
                            }
                            // The whole text, from 0 to its length (0 for null), is processed, and
                            // the view's text is replaced only when processing returns a different
                            // object.
                            CharSequence charSequence = emojiCompat.process(text, 0, n);
                            if (text != charSequence) {
                                // The selection is read from the processed text before setText and
                                // reapplied afterwards, only when the result is Spannable. Two
                                // valid ends give a range, a single valid end gives a cursor
                                // there, and with neither the selection stays as setText left it.
                                n = Selection.getSelectionStart(charSequence);
                                int n2 = Selection.getSelectionEnd(charSequence);
                                textView.setText(charSequence);
                                if (charSequence instanceof Spannable) {
                                    Spannable spannable = (Spannable) charSequence;
                                    if (n >= 0 && n2 >= 0) {
                                        Selection.setSelection(spannable, n, n2);
                                    } else if (n >= 0) {
                                        Selection.setSelection(spannable, n);
                                    } else if (n2 >= 0) {
                                        Selection.setSelection(spannable, n2);
                                    }
                                }
                            }
                        }
                        return;
                    }
                    ++i;
                }
                return;
            }
        }
    }
}
