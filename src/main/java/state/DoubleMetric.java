package state;

/**
 * The registry a screen's saved state is kept in.
 */
public class DoubleMetric {
}
