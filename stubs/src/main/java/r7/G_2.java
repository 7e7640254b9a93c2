// Stand-in for okio.Timeout under its shrunk name, handed on to okio.
package r7;

/** A deadline policy; d never times out. */
public class G_2 extends okio.Timeout {
    public static final G_2 d = new G_2();
}
