// Stand-in for RxJava's Exceptions helper under its shrunk name: the member the app calls, handed on to rxjava3.
package Q7;

public final class e_2 {
    private e_2() {
    }

    /** throwIfFatal: rethrows errors no code should swallow (virtual machine and linkage errors). */
    public static void J(Throwable t) {
        io.reactivex.rxjava3.exceptions.Exceptions.throwIfFatal(t);
    }
}
