/*
 * Holds a shared B6.h_2 constant and a mutable static slot.
 */
package i6;

public abstract class f_2 {
    public static final B6.h_2 a = new B6.h_2((Object) null, (Object) null, (Object) null, 27);
    public static B6.h_2 b;
}
