// Stand-in for Material's sheet state-settling tracker under its shrunk name: the state a sheet is settling to.
package G3;

/** e is the sheet behavior; b the state it settles to; c set while a settle step is queued. */
public final class g_2 {
    public final Object e;
    public int b;
    public boolean c;

    public g_2(Object behavior) {
        this.e = behavior;
    }

    /** continueSettlingToState: queues another step towards state (the behavior's view posts this tracker while c is set). */
    public void a(int state) {
        b = state;
        c = true;
    }
}
