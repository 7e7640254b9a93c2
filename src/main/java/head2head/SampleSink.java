package head2head;

/**
 * Marks views that take live power samples.
 */
public interface SampleSink {
}
