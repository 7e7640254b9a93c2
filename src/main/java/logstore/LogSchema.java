package logstore;

/**
 * The database module of the log store: the set of stored classes a database configuration is given.
 */
public final class LogSchema {

    public static final LogSchema MODULE = new LogSchema();

    private LogSchema() {
    }
}
