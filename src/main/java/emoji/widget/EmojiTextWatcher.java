/*
 * Watches an EditText and processes newly inserted text for emoji as it changes. In load states 0
 * and 3, it instead registers an updater that reprocesses the whole text after loading. The
 * updater is created once per watcher and reused for later changes.
 */
package emoji.widget;

import emojicore.EmojiCompat;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class EmojiTextWatcher implements TextWatcher {
    public EmojiEditTextUpdater updater;
    public final EditText editText;
    public boolean enabled;

    public EmojiTextWatcher(EditText editText) {
        this.editText = editText;
        this.enabled = true;
    }

    @Override
    public final void afterTextChanged(Editable editable) {}

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {}

    /**
     * Acts only for load state 1 and a non-null, attached view, and then reuses the loadState
     * parameter to hold the selection start. The whole Editable is processed in place and the
     * saved selection restored: a range when both ends are valid, otherwise a cursor at whichever
     * end is valid.
     */
    public static void reprocessText(EditText editText, int loadState) {
        if (loadState == 1 && editText != null && editText.isAttachedToWindow()) {
            Object object = editText.getEditableText();
            loadState = Selection.getSelectionStart((CharSequence)object);
            int n = Selection.getSelectionEnd((CharSequence)object);
            EmojiCompat emojiCompat = EmojiCompat.getInstance();
            int n2;
            if (object == null) {
                n2 = 0;
            } else {
                emojiCompat.getClass();
                n2 = ((Editable)object).length();
            }
            emojiCompat.process((Editable)object, 0, n2);
            if (loadState >= 0 && n >= 0) {
                Selection.setSelection((Spannable)object, loadState, n);
                return;
            }
            if (loadState >= 0) {
                Selection.setSelection((Spannable)object, loadState);
                return;
            }
            if (n >= 0) {
                Selection.setSelection((Spannable)object, n);
                return;
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        EditText editText = this.editText;
        // Skips layout-editor previews, a disabled watcher, a missing EmojiCompat, non-Spannable
        // text, and changes that remove more than they add, where n2 is the removed count and n3
        // the added count.
        if (!editText.isInEditMode() && this.enabled && EmojiCompat.instance != null && n2 <= n3 && charSequence instanceof Spannable) {
            int loadState = EmojiCompat.getInstance().getLoadState();
            if (loadState != 0) {
                if (loadState == 1) {
                    // Only the inserted span is processed: a change at n = 5 that adds n3 = 2
                    // characters covers positions 5 to 7.
                    EmojiCompat.getInstance().process((Spannable)charSequence, n, n3 + n);
                    return;
                }
                // Load states other than 0, 1 and 3 are ignored.
                if (loadState != 3) {
                    return;
                }
            }
            // Not loaded yet: reprocess once loading finishes
            EmojiCompat emojiCompat = EmojiCompat.getInstance();
            if (this.updater == null) {
                this.updater = new EmojiEditTextUpdater(editText);
            }
            emojiCompat.load(this.updater);
        }
    }
}
