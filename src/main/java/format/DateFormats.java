package format;

/**
 * The shared date formats, as the sensor lists use them.
 */
public final class DateFormats extends dates.DateFormats {

    private DateFormats() {
    }
}
