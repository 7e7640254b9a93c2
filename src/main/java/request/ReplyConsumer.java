package request;

import functions.Consumer;

/**
 * Takes the reply of a request.
 */
public interface ReplyConsumer extends Consumer {
}
