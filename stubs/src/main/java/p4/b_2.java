// Stand-in for FirebaseCrashlytics under its shrunk name: the shared instance and its controller.
package p4;

public final class b_2 {
    /** The core: holds the controller g. */
    public static final class Core {
        public final t4.p_2 g = new t4.p_2();
    }

    private static b_2 instance;

    public final Core a = new Core();

    /** getInstance. */
    public static synchronized b_2 a() {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }
}
