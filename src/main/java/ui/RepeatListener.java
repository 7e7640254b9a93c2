package ui;

/**
 * What a repeating step button reports to while it is held; RepeatLayout takes it as its
 * listener type (app.ui.CarbsMetric).
 */
public interface RepeatListener extends app.ui.CarbsMetric {
}
