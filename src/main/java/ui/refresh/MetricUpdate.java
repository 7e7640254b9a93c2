package ui.refresh;

/**
 * A display that refreshes itself when a metric update is posted to it.
 */
public interface MetricUpdate {
    void update();
}
