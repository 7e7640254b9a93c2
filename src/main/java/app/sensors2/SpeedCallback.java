package app.sensors2;

/** Callback invoked with a decoded speed Reading or Sample. */
public interface SpeedCallback extends s6.ArgFunction {
}
