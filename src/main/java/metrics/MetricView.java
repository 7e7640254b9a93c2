package metrics;

/** A view that shows one metric in a grid of cells. */
public interface MetricView {
}
