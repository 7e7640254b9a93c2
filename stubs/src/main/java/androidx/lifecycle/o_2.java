// Stand-in for a minified androidx.lifecycle type (AAR not served here): the app only keeps a reference to one.
package androidx.lifecycle;

/** A lifecycle owner kept by a suspended flow collector. */
public interface o_2 extends LifecycleOwner {
}
