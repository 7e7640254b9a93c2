package inputs;

/**
 * The input a function is applied to.
 */
public class FunctionInput {
}
