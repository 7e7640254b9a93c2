package request;

import java.util.concurrent.Callable;

/**
 * A request to run off the main thread; its result is handed to a ReplyConsumer.
 */
public interface RequestCallable extends Callable<Object> {
}
