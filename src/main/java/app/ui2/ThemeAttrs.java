/*
 * Holds four fixed int values in one shared static array.
 */
package app.ui2;

public abstract class ThemeAttrs {
    public static final int[] themeAttrs;

    static {
        themeAttrs = new int[]{2130969081, 2130969082, 2130969083, 2130969084};
    }
}
