package karoo;

/**
 * A change of a data stream's state; payload is a DataEvent when a value arrived.
 */
public class StreamEvent {

    public final Object payload;

    public StreamEvent(Object payload) {
        this.payload = payload;
    }
}
