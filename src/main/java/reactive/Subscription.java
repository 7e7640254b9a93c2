package reactive;

import functions.Consumer;

/**
 * A consumer's subscription to a stream.
 */
public class Subscription extends subscriptions.Subscription {

    public Subscription(Consumer onNext) {
        super(onNext);
    }
}
