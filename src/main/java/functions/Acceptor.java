package functions;

/**
 * Takes each value a device source emits.
 */
public interface Acceptor extends Consumer {
}
