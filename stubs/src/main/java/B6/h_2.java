// Stand-in for a shrunk class the build merged from small ones by kind: the members the app uses.
package B6;

/**
 * Holds three values. Kind 27 is the module-name lookup cache of kotlin's debug metadata (the
 * getModule, getDescriptor and name methods, null where the runtime has none). As a provider
 * (get) it gives the first value it holds, asking it in turn when that is itself a provider.
 */
public final class h_2 implements b6.a_2 {
    public final Object o;
    public final Object p;
    public final Object q;
    public final int kind;

    public h_2(Object o, Object p, Object q, int kind) {
        this.o = o;
        this.p = p;
        this.q = q;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return o instanceof b6.a_2 ? ((b6.a_2) o).get() : o;
    }
}
