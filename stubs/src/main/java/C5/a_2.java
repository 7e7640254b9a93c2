// Stand-in for RxJava's DisposableHelper under its shrunk name: the member the app calls.
package C5;

import io.reactivex.rxjava3.disposables.Disposable;

public final class a_2 {
    private a_2() {
    }

    /** dispose: true when this call disposed it, false when it already was. */
    public static boolean b(Disposable disposable) {
        if (disposable.isDisposed()) {
            return false;
        }
        disposable.dispose();
        return true;
    }
}
