package app.head2head;

/** One tile of the live metrics row: the formatted value, its label string and its key. */
public class MetricItem {
    public final String value;
    public final int labelRes;
    public final String key;

    public MetricItem(String value, int labelRes, String key) {
        this.value = value;
        this.labelRes = labelRes;
        this.key = key;
    }
}
