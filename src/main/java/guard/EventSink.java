package guard;

/**
 * Work run while the event store is locked; gives the work's result.
 */
public interface EventSink {

    Object execute();
}
