// Stand-in for a queued step of Play services' deferred lifecycle helper under its shrunk name: run once the delegate exists.
package j3;

public interface i {
    void a();
}
