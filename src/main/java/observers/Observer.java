package observers;

import disposal.Cancellable;

/**
 * Follows one asynchronous operation: subscribed, status updates, then success, error or
 * completion.
 */
public interface Observer {

    void onSubscribe(Cancellable cancellable);

    void onStatus(int status);

    void onSuccess(Object value);

    void onError(Throwable error);

    void onComplete();
}
