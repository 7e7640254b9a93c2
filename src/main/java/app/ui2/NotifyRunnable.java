/*
 * Delivers one state change, from startValue to endValue, to a captured list of StateListener
 * objects. Membership in the owner's listeners is checked when run executes, not when the runnable
 * is built. A listener removed in between is therefore skipped, and each remaining listener is
 * called once per occurrence in the list.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.Iterator;

public final class NotifyRunnable implements Runnable {
    public final SessionManager owner;
    public final ArrayList items;
    public final int startValue;
    public final int endValue;

    public NotifyRunnable(SessionManager owner, ArrayList items, int startValue, int endValue) {
        this.owner = owner;
        this.items = items;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public final void run() {
        SessionManager sessionManager = this.owner;
        Iterator iterator = this.items.iterator();

        while (iterator.hasNext()) {
            StateListener listener = (StateListener) iterator.next();
            if (sessionManager.listeners.contains(listener)) {
                listener.onStateChanged(this.startValue, this.endValue);
            }
        }

    }
}
