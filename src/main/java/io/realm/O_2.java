package io.realm;

/**
 * A pending delivery of a realm task's result: r is told once the realm u has reached the version
 * the task wrote, or at once when u is closed.
 */
public final class O_2 {
    public final w1.b_2 r;
    public final e_2 u;

    public O_2(w1.b_2 r, e_2 u) {
        this.r = r;
        this.u = u;
    }
}
