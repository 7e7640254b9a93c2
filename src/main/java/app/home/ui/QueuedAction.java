/*
 * Applies a chosen location sharing mode once a settings editor is handed over, setting it on the
 * holder and then putting the mode's name into the settings.
 */
package app.home.ui;

import R.MultiTypeHolder;
import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultCallback;
import sharing.ShareMode;

/** Kind 14: saves the holder's location sharing mode ("shareLocation") in the settings. */
public final class QueuedAction implements ResultCallback {
    public final MultiTypeHolder holder;
    public final int kind;
    /**
     * Its enum name is the text stored, so renaming a constant changes what is saved.
     */
    public final ShareMode mode;

    public QueuedAction(MultiTypeHolder holder, int kind, ShareMode mode) {
        this.holder = holder;
        this.kind = kind;
        this.mode = mode;
    }

    @Override
    public void onResult(ResponseHandler settings) {
        this.holder.target = this.mode;
        settings.putString(this.mode.name(), "shareLocation");
    }
}
