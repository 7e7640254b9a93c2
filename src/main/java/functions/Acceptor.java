package functions;

/**
 * Takes each value a device source emits.
 */
public interface Acceptor extends Consumer, app.util2.Listener {

    /** An attribute store's event is taken like any emitted value. */
    @Override
    default void onEvent(Object event) {
        accept(event);
    }
}
