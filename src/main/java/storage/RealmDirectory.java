package storage;

/**
 * The Realm module that ride session realms are opened with: RealmConfiguration's modules()
 * gets {@link #directory}, so a session realm holds only the ride-data classes and not the
 * app's settings and user classes.
 */
public final class RealmDirectory {
    public static final RealmDirectory directory = new RealmDirectory();

    private RealmDirectory() {
    }
}
