package function;

/**
 * The same one-argument function as functions.ArgFunction, under the name some callers import.
 */
public interface ArgFunction extends functions.ArgFunction {
}
