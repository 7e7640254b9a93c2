// Stand-in for the image loader's Image type (obfuscated name kept; library not served here).
package H0;

/** A decoded image, whatever its platform form (drawable, bitmap). */
public interface n_2 {
}
