// Stand-in for the measurement service binder under its shrunk name: the store it works on.
package v3;

public final class h0_2 {
    public final m1_2 b;

    public h0_2(m1_2 store) {
        this.b = store;
    }
}
