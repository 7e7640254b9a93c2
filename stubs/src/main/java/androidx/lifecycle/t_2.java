// Stand-in for a minified androidx.lifecycle owner interface (AAR not served here).
package androidx.lifecycle;

/** An owner whose lifecycle can be observed; saved-state owners extend it. */
public interface t_2 extends LifecycleOwner {
}
