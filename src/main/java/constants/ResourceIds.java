/*
 * Holds two constant integer arrays as public static fields; final fixes only the references, so
 * the elements can still be changed.
 */
package constants;

public abstract class ResourceIds {

    public static final int[] listAttrs = {
        16842931,
        2130969289,
        2130969290,
        2130969291,
        2130969341,
        2130969351,
        2130969352,
    };

    public static final int[] chartAttrs = new int[] {
        2130969273,
        2130969698,
    };
}
