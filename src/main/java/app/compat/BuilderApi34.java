/*
 * Copies insets on release 34 and up exactly as on release 30.
 */
package app.compat;

/** Release 34 and up. */
public class BuilderApi34 extends BuilderApi30 {
    public BuilderApi34(WindowInsetsCompat source) {
        super(source);
    }
}
