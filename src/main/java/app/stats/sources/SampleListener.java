/*
 * Callback receiving one power sample in watts, together with its elapsed milliseconds.
 */
package app.stats.sources;

public interface SampleListener {
  void onSample(double watts, long elapsedMs);
}
