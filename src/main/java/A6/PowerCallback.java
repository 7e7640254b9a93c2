package A6;

/** Callback invoked with a decoded power Reading. */
public interface PowerCallback extends s6.ArgFunction {
}
