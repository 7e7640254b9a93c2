// Stand-in for Play services' Api.Client under its shrunk name: the members the app calls.
package b3;

import java.util.Set;

public interface a_2 {
    /** requiresSignIn. */
    boolean m();

    /** getRemoteService: binds to the service with the account (null without sign-in) and scopes. */
    void f(d3.f_2 accountAccessor, Set<Object> scopes);

    /** The scopes asked for when no sign-in is needed. */
    Set<Object> c();

    /** disconnect, for the reason given. */
    void d(String reason);
}
