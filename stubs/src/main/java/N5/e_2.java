// Stand-in for RxJava's Schedulers under its shrunk name: the scheduler the app uses, handed on to rxjava3's.
package N5;

public final class e_2 {
    /** computation. */
    public static final H5.d_2 a = new H5.d_2(io.reactivex.rxjava3.schedulers.Schedulers.computation());

    private e_2() {
    }
}
