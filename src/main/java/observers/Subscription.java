package observers;

import functions.Consumer;

/**
 * A consumer's subscription to an event bus.
 */
public class Subscription extends subscriptions.Subscription {

    public Subscription(Consumer onNext) {
        super(onNext);
    }
}
