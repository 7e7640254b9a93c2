package profiles;

import app.sensors2.DataSource;

/**
 * The data source a controllable (FE-C) trainer supplies.
 */
public final class FecSupply {

    public static final DataSource FEC = DataSource.FEC;

    private FecSupply() {
    }
}
