package app.dialogs;

import app.ui3.ListDialogFragment;
import app.ui3.OptionViewHolder;

/**
 * Hands the option picked in a list dialog to the dialog's listener, after the dialog has gone.
 * kind 6 is the list dialog's pick.
 */
public final class DelayedOptionTask implements Runnable {
    public final int position;
    public final int kind;
    public final OptionViewHolder holder;

    public DelayedOptionTask(int position, int kind, OptionViewHolder holder) {
        this.position = position;
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        ListDialogFragment owner = this.holder.owner;
        if (owner.listener != null) {
            owner.listener.onSelected(this.position);
        }
    }
}
