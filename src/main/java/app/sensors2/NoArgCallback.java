package app.sensors2;

/** Callback invoked without arguments when a stream completes. */
public interface NoArgCallback extends kotlin.jvm.functions.Function0 {
}
