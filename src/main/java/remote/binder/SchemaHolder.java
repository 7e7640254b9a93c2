package remote.binder;

/**
 * The database module of the settings store: the set of stored classes a database configuration is given.
 */
public final class SchemaHolder {

    public static final SchemaHolder SCHEMA = new SchemaHolder();

    private SchemaHolder() {
    }
}
