package bus;

/**
 * The service's event bus: components publish to it and subscribe to what they need.
 */
public class EventBus extends sinks.DataSink {
}
