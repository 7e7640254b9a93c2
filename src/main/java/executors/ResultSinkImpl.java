package executors;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Receives the outcome of work run elsewhere: a result or a failure, once.
 */
public class ResultSinkImpl {

    private final CountDownLatch done = new CountDownLatch(1);
    private Object result;
    private Exception failure;

    public synchronized void onSuccess(Object value) {
        if (done.getCount() > 0) {
            result = value;
            done.countDown();
        }
    }

    public synchronized void onFailure(Exception error) {
        if (done.getCount() > 0) {
            failure = error;
            done.countDown();
        }
    }

    /** Waits up to timeoutMs for the outcome; the failure is rethrown. */
    public Object await(long timeoutMs) throws Exception {
        if (!done.await(timeoutMs, TimeUnit.MILLISECONDS)) {
            throw new java.util.concurrent.TimeoutException();
        }
        synchronized (this) {
            if (failure != null) {
                throw failure;
            }
            return result;
        }
    }
}
