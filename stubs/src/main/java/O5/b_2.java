// Stand-in for RxJava's PublishSubject under its shrunk name, handing on to rxjava3's.
package O5;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.subjects.PublishSubject;

/** Values pushed in with b go to every observer subscribed at that time. */
public final class b_2 extends y5.b_2 {
    private final PublishSubject<Object> subject = PublishSubject.create();

    @Override
    protected void subscribeActual(Observer<? super Object> observer) {
        subject.subscribe(observer);
    }

    /** onNext. */
    public void b(Object value) {
        subject.onNext(value);
    }

    /** onNext, under the name the service uses for its reference. */
    public void register(Object value) {
        subject.onNext(value);
    }

    /** onNext, under the name the ride session uses for its events. */
    public void push(Object value) {
        subject.onNext(value);
    }
}
