package functions;

/**
 * Work that runs with a session and may suspend; the result (or the suspended marker) is returned.
 */
public interface SuspendAction {

    Object invoke(Object session, Object continuation);
}
