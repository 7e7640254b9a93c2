package flows;

/**
 * A value that changes over time; observers read the latest one.
 */
public class DataFlow {

    private volatile Object value;

    public DataFlow(Object initial) {
        this.value = initial;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
