// Stand-in for Firebase's Deferred.DeferredHandler under its shrunk name: the member the app implements.
package L4;

/** Told the provider once a deferred dependency is available. */
public interface a_2 {
    void d(b_2 provider);
}
