package remote.binder;

/**
 * The database module of the sensor data store: the set of stored classes a database configuration is given.
 */
public final class RealmSetup {

    public static final RealmSetup module = new RealmSetup();

    private RealmSetup() {
    }
}
