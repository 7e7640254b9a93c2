// Stand-in for a Play services API holder under its shrunk name: the connection it keeps in p.
package R;

public final class e_2 {
    /** The API's connection (a c3.j_2). */
    public final Object p;

    public e_2(Object connection) {
        this.p = connection;
    }
}
