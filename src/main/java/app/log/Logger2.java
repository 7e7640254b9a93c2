package app.log;

/** The app's debug trace. */
public final class Logger2 extends logging.Logger2 {
    public Logger2() {
    }
}
