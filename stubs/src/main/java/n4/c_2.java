// Stand-in for Firebase's ComponentContainer under its shrunk name: the members the app implements and calls.
package n4;

import java.util.Set;

public interface c_2 extends H0.f_2 {
    /** get. */
    Object a(Class cls);

    /** getDeferred. */
    o_2 b(q type);

    /** getProvider. */
    L4.b_2 c(q type);

    /** setOf. */
    Set d(q type);

    /** getProvider by class. */
    L4.b_2 e(Class cls);

    /** get by qualified type. */
    Object f(q type);
}
