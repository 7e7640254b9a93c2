package dismiss;

/**
 * Ties a swipe-dismissable view to the timeout that would dismiss it on its own; the callback is
 * what the timeout runs.
 */
public final class DismissEvent {

    public final Runnable callback;

    public DismissEvent(Runnable callback) {
        this.callback = callback;
    }
}
