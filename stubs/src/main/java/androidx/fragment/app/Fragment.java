// Stand-in for androidx.fragment (AAR not served here): the members the app calls and overrides.
package androidx.fragment.app;

/** The named Fragment; its behaviour is in b_2, the name the minified screens use for the same class. */
public class Fragment extends b_2 {
}
