// Stand-in for RxJava's ObservableTimeoutTimed observer under its shrunk name: fails the stream when items stop coming.
package F5;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.SequentialDisposable;

/**
 * Passes items on to actual. When no item comes within timeout of the subscription or of the
 * last item, upstream is disposed and actual gets a TimeoutException. The worker runs the timers.
 */
public final class P_2 implements Observer<Object>, Disposable {
    private final Observer<Object> actual;
    private final long timeout;
    private final TimeUnit unit;
    private final Scheduler.Worker worker;
    private final SequentialDisposable timer = new SequentialDisposable();
    /** Counts items; Long.MAX_VALUE once terminated. */
    private final AtomicLong index = new AtomicLong();
    private volatile Disposable upstream;

    public P_2(Observer<Object> actual, long timeout, TimeUnit unit, Scheduler.Worker worker) {
        this.actual = actual;
        this.timeout = timeout;
        this.unit = unit;
        this.worker = worker;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // RxJava sets the upstream only once, disposing and reporting a second one; this stub just
        // overwrites it.
        upstream = d;
        actual.onSubscribe(this);
        startTimeout(0L);
    }

    private void startTimeout(long idx) {
        timer.replace(worker.schedule(() -> {
            if (index.compareAndSet(idx, Long.MAX_VALUE)) {
                upstream.dispose();
                actual.onError(new TimeoutException("The source did not signal an event for " + timeout + " "
                        + unit.toString().toLowerCase() + " and has been terminated."));
                worker.dispose();
            }
        }, timeout, unit));
    }

    @Override
    public void onNext(Object value) {
        long idx = index.get();
        if (idx == Long.MAX_VALUE || !index.compareAndSet(idx, idx + 1)) {
            return;
        }
        timer.get().dispose();
        actual.onNext(value);
        startTimeout(idx + 1);
    }

    @Override
    public void onError(Throwable e) {
        if (index.getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
            timer.dispose();
            actual.onError(e);
            worker.dispose();
        } else {
            io.reactivex.rxjava3.plugins.RxJavaPlugins.onError(e);
        }
    }

    @Override
    public void onComplete() {
        if (index.getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
            timer.dispose();
            actual.onComplete();
            worker.dispose();
        }
    }

    @Override
    public void dispose() {
        // Before onSubscribe this stub fails on a null upstream; RxJava instead disposes the
        // upstream once it arrives.
        upstream.dispose();
        worker.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }
}
