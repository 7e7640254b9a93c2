package app.tasks;

import android.app.Dialog;

import androidx.fragment.app.b_2;

/**
 * A step of starting a ride. Kind 6 starts the session and then its screen task, while its
 * fragment is still attached; kind 7 closes the loading dialog that was shown while sessions
 * loaded, then runs the next step.
 */
public final class CallbackRunnable extends ActionRunnable {
    public final Object owner;
    public final int kind;
    public final Object extra;

    public CallbackRunnable(Object owner, int kind, Object extra) {
        this.owner = owner;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public final void run() {
        if (this.kind == 7) {
            Dialog loader = (Dialog) this.extra;
            if (loader != null && loader.isShowing()) {
                loader.dismiss();
            }
            ((Runnable) this.owner).run();
            return;
        }
        b_2 fragment = (b_2) this.owner;
        if (fragment.isAdded()) {
            new tasks.ActionRunnable(fragment, 6, this.extra).run();
        }
    }
}
