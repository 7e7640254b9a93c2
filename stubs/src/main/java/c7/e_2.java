// Stand-in for okhttp's Callback under its shrunk name: the members the app implements.
package c7;

import java.io.IOException;

/** Told how an HTTP call ended: o on failure, g with the response. */
public interface e_2 {
    void o(g7.p_2 call, IOException e);

    void g(c7.B_2 response);
}
