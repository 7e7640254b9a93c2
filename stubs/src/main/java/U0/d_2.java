// Stand-in for the image loader's Precision under its shrunk name: how exactly an image must match the requested size.
package U0;

public enum d_2 {
    /** The image must be exactly the requested size. */
    EXACT,
    /** The image may be larger or smaller than requested. */
    INEXACT,
    /** Exact only where the target needs it. */
    AUTOMATIC
}
