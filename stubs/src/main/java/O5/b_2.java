// Stand-in for RxJava's PublishSubject under its shrunk name: the app's service bus (a subject), as an ObservableSource of the shrunk operators.
package O5;

/** Values pushed in go to every observer subscribed at that time. */
public final class b_2 extends bus.EventBus implements y5.c_2 {
    /** onNext. */
    public void b(Object value) {
        publish(value);
    }

    /** onNext, under the name the service uses for its reference. */
    public void register(Object value) {
        publish(value);
    }
}
