package bundle;

/**
 * A tick counter: its current value, and a way to ask it to read its source again.
 */
public interface Ticks extends Refresher {

    Number value();
}
