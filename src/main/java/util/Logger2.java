package util;

/**
 * The app's debug trace, as an instance.
 */
public final class Logger2 extends logging.Logger2 {

    private static final Logger2 INSTANCE = new Logger2();

    private Logger2() {
    }

    public static Logger2 getInstance() {
        return INSTANCE;
    }
}
