// Stand-in for a shrunk queued delivery of a realm result: the pending delivery (an io.realm.O_2) it runs.
package h4;

public final class a_2 {
    public final Object q_2;

    public a_2(Object delivery) {
        this.q_2 = delivery;
    }
}
