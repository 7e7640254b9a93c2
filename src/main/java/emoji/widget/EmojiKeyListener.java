/*
 * KeyListener that forwards every call to a wrapped listener, except that the delete keys first
 * try to remove a whole span at the cursor.
 */
package emoji.widget;

import app.workout.Worker;

import counter.CounterHelper;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class EmojiKeyListener implements KeyListener {
    public final KeyListener delegate;
    public final CounterHelper helper;

    public EmojiKeyListener(KeyListener keyListener) {
        CounterHelper counterHelper = new CounterHelper(21);
        this.delegate = keyListener;
        this.helper = counterHelper;
    }

    @Override
    public final void clearMetaKeyState(View view, Editable editable, int n) {
        this.delegate.clearMetaKeyState(view, editable, n);
    }

    @Override
    public final int getInputType() {
        return this.delegate.getInputType();
    }

    @Override
    public final boolean onKeyDown(View view, Editable editable, int n, KeyEvent keyEvent) {
        this.helper.getClass();
        // 67 is KEYCODE_DEL, 112 is KEYCODE_FORWARD_DEL
        boolean bl = n == 67 ? Worker.deleteSpanAtCursor(editable, keyEvent, false) : (n == 112 ? Worker.deleteSpanAtCursor(editable, keyEvent, true) : false);
        // A handled delete adjusts the meta key state and returns true without reaching the
        // wrapped listener; otherwise the wrapped listener decides.
        if (bl) {
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
        }
        if (bl || this.delegate.onKeyDown(view, editable, n, keyEvent)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return this.delegate.onKeyOther(view, editable, keyEvent);
    }

    @Override
    public final boolean onKeyUp(View view, Editable editable, int n, KeyEvent keyEvent) {
        return this.delegate.onKeyUp(view, editable, n, keyEvent);
    }
}
