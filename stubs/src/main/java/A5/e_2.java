// Stand-in for RxJava's UndeliverableException under its shrunk name: the constructor the app calls.
package A5;

/** Wraps an error that could not be delivered to any consumer. */
public final class e_2 extends IllegalStateException {
    public e_2(String message, Throwable cause) {
        super(message, cause);
    }
}
