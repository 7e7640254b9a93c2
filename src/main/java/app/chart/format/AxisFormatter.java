/*
 * Converts a float axis value into the text a chart shows.
 */
package app.chart.format;

public interface AxisFormatter {
    String format(float value);
}
