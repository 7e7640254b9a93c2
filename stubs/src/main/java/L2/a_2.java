// Stand-in for the data transport's Event under its shrunk name: a payload and its priority.
package L2;

public final class a_2 {
    /** The payload, before the transformer encodes it. */
    public final Object a;
    /** The priority (0 default, 1 very low, 2 highest). */
    public final int b;

    public a_2(Object payload, int priority) {
        this.a = payload;
        this.b = priority;
    }
}
