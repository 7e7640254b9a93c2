// Stand-in for the image loader's ImageSource (obfuscated name kept; library not served here).
package I0;

/** Encoded image data still to be decoded; the concrete sources say where the bytes are. */
public abstract class p_2 {
}
