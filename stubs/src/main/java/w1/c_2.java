// Stand-in for Realm's async-open callback holder under its shrunk name: who hears the opened realm.
package w1;

public final class c_2 {
    public final p1.a_2 q;

    public c_2(p1.a_2 callback) {
        this.q = callback;
    }
}
