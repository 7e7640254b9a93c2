package app.util2;

/** Handed each piece of data to dispatch; as a store listener, each published event. */
public interface DataCallback extends Listener {
    void dispatch(Object data);

    @Override
    default void onEvent(Object event) {
        dispatch(event);
    }
}
