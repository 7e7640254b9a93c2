package functions;

/**
 * A one-argument function; the result may be Unit.INSTANCE when there is nothing to return.
 */
public interface ArgFunction {

    Object invoke(Object arg);
}
