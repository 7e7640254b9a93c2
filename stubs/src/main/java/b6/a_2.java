// Stand-in for javax.inject.Provider under its shrunk name (not on the class path): the member the app calls.
package b6;

/** Gives an instance of its type each time it is asked. */
public interface a_2 {
    Object get();
}
