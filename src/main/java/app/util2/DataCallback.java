package app.util2;

/** Handed each piece of data to dispatch. */
public interface DataCallback {
    void dispatch(Object data);
}
