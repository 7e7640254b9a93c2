package models;

/**
 * Tells the display to blank the field: there is no value now.
 */
public final class ClearEvent {

    public static final ClearEvent INSTANCE = new ClearEvent();

    private ClearEvent() {
    }
}
