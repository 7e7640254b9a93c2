package common;

/**
 * Holds the current value of a setting that can change while the app runs.
 */
public class ValueBox {

    public volatile Object current;

    public ValueBox(Object current) {
        this.current = current;
    }
}
