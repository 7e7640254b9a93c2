/*
 * Wraps an editor's InputConnection so that surrounding-text deletions try emoji-aware deletion
 * first, and advertises the emoji metadata version to the input method. The extras are written
 * only at construction, and only when EmojiCompat exists with load state 1 and editor info is
 * given. Each deletion falls back to the wrapped connection when the helper reports that it did
 * not handle it.
 */
package emoji.widget;

import app.compat.ViewBase;
import app.view.FrameView;

import metrics.MetricsBuilder;

import estimation.AccuracyEstimator;

import emojicore.EmojiCompat;
import emojicore.MetadataRepo;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import java.nio.ByteBuffer;

public final class EmojiInputConnection extends InputConnectionWrapper {
    public final EditText editText;
    public final AccuracyEstimator helper;

    public EmojiInputConnection(EditText editText, InputConnection inputConnection, EditorInfo editorInfo) {
        // Passing false makes the wrapper non-mutable, so its target stays the connection passed
        // here.
        super(inputConnection, false);
        AccuracyEstimator accuracyEstimator = new AccuracyEstimator(21);
        this.editText = editText;
        this.helper = accuracyEstimator;
        if (EmojiCompat.instance != null) {
            EmojiCompat emojiCompat = EmojiCompat.getInstance();
            if (emojiCompat.getLoadState() == 1) {
                if (editorInfo != null) {
                    // A new Bundle is created when the editor has none, so both keys can be
                    // stored.
                    if (editorInfo.extras == null) {
                        editorInfo.extras = new Bundle();
                    }
                    MetadataRepo repo = emojiCompat.metadataRepo;
                    repo.getClass();
                    BaseBundle builder = editorInfo.extras;
                    ViewBase viewBase = (FrameView) ((MetricsBuilder) repo.builder).frame;
                    // Metadata version is read from the table field at vtable offset 4
                    int offset = viewBase.getOffset(4);
                    // An offset of 0 means the field is absent, and version 0 is reported.
                    // Otherwise the int is read at the field offset plus the table's position in
                    // the buffer.
                    builder.putInt("android.support.text.emoji.emojiCompat_metadataVersion",
                            offset != 0 ? ((ByteBuffer) viewBase.buffer).getInt(offset + viewBase.bufferOffset) : 0);
                    builder = editorInfo.extras;
                    ((EmojiCompat) repo.listener).getClass();
                    // replaceAll is reported as false in every case.
                    builder.putBoolean("android.support.text.emoji.emojiCompat_replaceAll", false);
                }
            }
        }
    }

    @Override
    public final boolean deleteSurroundingText(int n, int n2) {
        Editable editable = this.editText.getEditableText();
        this.helper.getClass();
        // With lengths in UTF-16 units (false), the helper tries first, and the base connection
        // deletes only when the helper returns false.
        return AccuracyEstimator.deleteSurrounding(this, editable, n, n2, false) || super.deleteSurroundingText(n, n2);
    }

    @Override
    public final boolean deleteSurroundingTextInCodePoints(int n, int n2) {
        Editable editable = this.editText.getEditableText();
        this.helper.getClass();
        // Same as the method above, but the lengths count code points (true).
        return AccuracyEstimator.deleteSurrounding(this, editable, n, n2, true) || super.deleteSurroundingTextInCodePoints(n, n2);
    }
}
