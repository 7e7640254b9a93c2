package subscriptions;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * A live subscription that can be ended.
 */
public interface Session extends Disposable {
}
