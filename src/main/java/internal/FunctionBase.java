package internal;

/**
 * Marks function objects that know how many arguments they take.
 */
public interface FunctionBase {
}
