package s6;

/**
 * The one-argument callback type of the sensor bundle listeners; the same function as
 * functions.ArgFunction, under the name the callback interfaces extend.
 */
public interface ArgFunction extends functions.ArgFunction {
}
