package L6;

/** Callback invoked with a decoded heart-rate Message. */
public interface HeartRateCallback extends s6.ArgFunction {
}
