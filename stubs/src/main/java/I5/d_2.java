// Stand-in for RxJava's ExceptionHelper under its shrunk name, handed on to the served rxjava3 jar.
package I5;

public final class d_2 {
    private d_2() {
    }

    /** The NullPointerException RxJava reports for a null value or error. */
    public static Throwable a(String message) {
        return io.reactivex.rxjava3.internal.util.ExceptionHelper.createNullPointerException(message);
    }
}
