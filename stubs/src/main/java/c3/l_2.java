// Stand-in for Play services' connection callbacks under their shrunk name: what the app's worker reads when a connection result comes.
package c3;

import java.util.Set;

public final class l_2 {
    /** The manager whose connections j are looked up by p. */
    public final h_2 t;
    /** The API key. */
    public final Object p;
    public final b3.a_2 o;
    /** The signed-in account, or null. */
    public d3.f_2 q_2;
    /** The scopes to ask for. */
    public Set<Object> r;
    /** Set once a result of 0 (success) came. */
    public boolean s;

    public l_2(h_2 manager, Object apiKey, b3.a_2 client) {
        this.t = manager;
        this.p = apiKey;
        this.o = client;
    }
}
