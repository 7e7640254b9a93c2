// Stand-in for androidx.fragment (AAR not served here): the members the app calls.
package androidx.fragment.app;

/** The named FragmentManager; its behaviour is in d_2, the name the minified code uses for the same class. */
public class FragmentManager extends d_2 {
    FragmentManager(FragmentActivity host) {
        super(host);
    }
}
