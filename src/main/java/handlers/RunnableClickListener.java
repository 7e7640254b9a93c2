package handlers;

import android.view.View;

/**
 * Click listener that runs an action. Kind 1 is the options screen's row click: the action runs
 * when the clicked view is enabled, or always when forceEnabled is set. It is also a Runnable,
 * which runs the action without the enabled check.
 */
public final class RunnableClickListener implements View.OnClickListener, Runnable {
    private final int kind;
    private final Object owner;
    private final Runnable action;
    private final boolean forceEnabled;

    public RunnableClickListener(int kind, Object owner, Runnable action, boolean forceEnabled) {
        this.kind = kind;
        this.owner = owner;
        this.action = action;
        this.forceEnabled = forceEnabled;
    }

    @Override
    public void onClick(View view) {
        if (forceEnabled || view == null || view.isEnabled()) {
            run();
        }
    }

    @Override
    public void run() {
        if (action != null) {
            action.run();
        }
    }
}
