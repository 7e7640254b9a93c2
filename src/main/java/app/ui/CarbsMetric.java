package app.ui;

/** Listener type accepted by RepeatLayout for repeat presses. */
public interface CarbsMetric {
}
