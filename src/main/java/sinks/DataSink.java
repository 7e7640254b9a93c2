package sinks;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

import streams.Source;

/**
 * An event stream values are pushed into; every current subscriber receives each value.
 */
public class DataSink extends io.reactivex.rxjava3.core.Observable<Object> implements Source, app.streams.EventStream {

    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    public void publish(Object value) {
        subject.onNext(value);
    }

    public void push(Object value) {
        publish(value);
    }

    public void emit(Object value) {
        publish(value);
    }

    public void post(Object value) {
        publish(value);
    }

    /**
     * Sent when an item (such as a device) has been let go: it is published again so subscribers
     * see its changed state.
     */
    public void release(Object item) {
        publish(item);
    }

    @Override
    protected void subscribeActual(Observer<? super Object> observer) {
        subject.subscribe(observer);
    }
}
