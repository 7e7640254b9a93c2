package app.sensors2;

/** Callback invoked with the error message of a stream. */
public interface ErrorCallback extends s6.ArgFunction {
}
