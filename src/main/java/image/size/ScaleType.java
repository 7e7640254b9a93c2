/*
 * Two-value scaling choice, FILL or FIT.
 */
package image.size;

public enum ScaleType {
    FILL,
    FIT
}
