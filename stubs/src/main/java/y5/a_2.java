// Stand-in for RxJava's Flowable under its shrunk name: the buffer size the app reads, handed on to rxjava3.
package y5;

public final class a_2 {
    /** The default buffer size (at least 16; the rx2.buffer-size property can raise it). */
    public static final int a = io.reactivex.rxjava3.core.Flowable.bufferSize();

    private a_2() {
    }
}
