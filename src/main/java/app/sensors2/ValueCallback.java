package app.sensors2;

/** Callback invoked with a decoded Reading. */
public interface ValueCallback extends s6.ArgFunction {
}
