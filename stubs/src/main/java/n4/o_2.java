// Stand-in for Firebase's Deferred under its shrunk name: a dependency that may become available later.
package n4;

public interface o_2 {
    /** whenAvailable: handler hears the provider once it exists. */
    void a(L4.a_2 handler);
}
