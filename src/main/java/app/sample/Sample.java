/*
 * Holds one chart point: a numeric value and an int index.
 */
package app.sample;

public final class Sample {
    public double value;
    public int index;
}
