// Stand-in for a Kotlin file facade class (the owner named by function references) under its shrunk name.
package t6;

/** The class that owns top-level functions referenced through g_2; it has no members of its own. */
public final class h_2 {
    private h_2() {
    }
}
