package models;

/**
 * How the ride screen shows an extension's field; compact fields are too small to tap.
 */
public class ViewConfig {

    public final boolean compact;

    public ViewConfig(boolean compact) {
        this.compact = compact;
    }
}
