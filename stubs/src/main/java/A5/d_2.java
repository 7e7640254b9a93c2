// Stand-in for RxJava's OnErrorNotImplementedException under its shrunk name: the type the app tests errors against.
package A5;

/** An error that reached a subscriber with no error handler. */
public final class d_2 extends RuntimeException {
    public d_2(Throwable cause) {
        super(cause);
    }
}
