// Stand-in for Maps' CameraUpdate under its shrunk name: the wrapped update the map applies.
package q3;

public final class a_2 {
    /** The update: for the stand-in map a CameraUpdate, else the object wrapper the map service returned. */
    public final Object a;
    public final int kind;

    public a_2(Object wrapper, int kind) {
        this.a = wrapper;
        this.kind = kind;
    }
}
