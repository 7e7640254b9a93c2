/*
 * Two-value precision choice, EXACT or INEXACT.
 */
package image.size;

public enum Precision {
    EXACT,
    INEXACT
}
