// Stand-in for okhttp's Callback under its shrunk name: the two members the app's handlers override.
package c7;

import java.io.IOException;

public interface e_2 {
    /** onFailure: the call could not be made or was cancelled. */
    void o(g7.p_2 call, IOException e);

    /** onResponse: the response came back (any status); the callee must close it. */
    void g(B_2 response);
}
