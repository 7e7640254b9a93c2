// Stand-in for okhttp's cookie date patterns under their shrunk name: the fields the app's date parser reads.
package c7;

import java.util.regex.Pattern;

/** Tokens of a cookie expiry date (RFC 6265 section 5.1.1). */
public final class k_2 {
    /** A year of two to four digits. */
    public static final Pattern k = Pattern.compile("(\\d{2,4})[^\\d]*");
    /**
     * A month name. The names start at index 5 of the pattern text, 4 characters apart, so
     * (index of the name) / 4 is the 1-based month: 5 / 4 = 1 for jan, 49 / 4 = 12 for dec.
     */
    public static final Pattern l = Pattern.compile("(?i)(jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec).*");
    /** A day of the month of one or two digits. */
    public static final Pattern m = Pattern.compile("(\\d{1,2})[^\\d]*");
    /** A time of day, hh:mm:ss with one or two digits each. */
    public static final Pattern n = Pattern.compile("(\\d{1,2}):(\\d{1,2}):(\\d{1,2})[^\\d]*");

    private k_2() {
    }
}
