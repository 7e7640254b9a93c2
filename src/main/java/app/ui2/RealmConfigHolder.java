package app.ui2;

/** The database configuration a sync opens the database with. */
public final class RealmConfigHolder {
    public final Object config;

    public RealmConfigHolder(Object config) {
        this.config = config;
    }
}
