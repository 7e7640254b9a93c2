package functions;

/**
 * Takes each event an event bus emits.
 */
public interface EventConsumer extends Consumer {
}
