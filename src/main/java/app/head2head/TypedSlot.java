/*
 * A MetricItem with a mutable index alongside its label, type and key.
 */
package app.head2head;

public final class TypedSlot extends MetricItem {

    public int index;

    public TypedSlot(String label, int type, String key) {
        super(label, type, key);
    }
}
