// Stand-in for Pusher's user facade under its shrunk name: the fields the app reads on a sign-in.
package o5;

import java.util.logging.Logger;

public final class b_2 {
    public static final Logger e = Logger.getLogger(b_2.class.getName());
    /** Reads the sign-in data. */
    public static final Y4.l_2 d = new Y4.l_2();

    /** Where the user's own channel is subscribed. */
    public final k5.c_2 a;
    /** The channel the server sends to this user on. */
    public final k5.a_2 b;
    /** The signed-in user's id, once known. */
    public String c;

    public b_2(k5.c_2 channels, k5.a_2 userChannel) {
        this.a = channels;
        this.b = userChannel;
    }
}
