// Stand-in for RxJava's CompositeException under its shrunk name: the type the app tests errors against.
package A5;

/** Several errors delivered together as one. */
public final class c_2 extends RuntimeException {
    public c_2(String message) {
        super(message);
    }
}
