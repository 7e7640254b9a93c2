package sensors;

/**
 * Marks sensors that the app simulates rather than connects to.
 */
public interface VirtualSensor {
}
