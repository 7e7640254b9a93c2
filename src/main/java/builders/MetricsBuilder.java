package builders;

/**
 * What the recording-configuration screen hands its config fragment: the activity (as itself and
 * as the metric listener), the metric being configured and the display location it sits in
 * ("panel-row-cell"), which names the metric view to refresh once the change is saved.
 */
public final class MetricsBuilder {
    public Object activity;
    public Object host;
    public Object configKey;
    public Object configName;
}
