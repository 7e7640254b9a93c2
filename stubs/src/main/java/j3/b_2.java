// Stand-in for Play services' LifecycleDelegate under its shrunk name: the delegate a deferred lifecycle helper waits for.
package j3;

public interface b_2 {
}
