package app.display;

/** Formatter for list values; creating it sets up nothing beyond the object. */
public final class DisplayFormatter {
}
