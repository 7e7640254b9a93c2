package requests;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.home.ui.ResultConsumer;

/**
 * One weather fetch: the provider it is for and who gets the result. complete() releases anyone
 * waiting in await, once, whatever the outcome.
 */
public class WeatherRequest {
    public final Object provider;
    public final Object consumer;
    private final CountDownLatch done = new CountDownLatch(1);

    public WeatherRequest(Object provider, ResultConsumer consumer) {
        this.provider = provider;
        this.consumer = consumer;
    }

    public final void complete() {
        done.countDown();
    }

    /** Waits up to timeoutMillis for complete(); true when it came. */
    public final boolean await(long timeoutMillis) throws InterruptedException {
        return done.await(timeoutMillis, TimeUnit.MILLISECONDS);
    }
}
