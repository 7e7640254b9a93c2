/*
 * Realm model that keeps running figures for one named value: highest, lowest and latest reading,
 * reading count and sum. It only stores these fields, and no method here folds a reading into
 * them, so callers set max, min, last, count and total themselves.
 */
package app.ride.data;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ValueTracker extends RealmObject {
    public double max;
    public double min;
    public double last;
    public int count;
    public double total;
    public String name;

    public ValueTracker() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // max starts at the most negative double and min at the largest, so the first reading
        // sets both.
        setMax(-Double.MAX_VALUE);
        setMin(Double.MAX_VALUE);
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setLast(double last) {
        this.last = last;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    @Override
    public final String toString() {
        // The average is total / count, with 0 shown for an empty tracker so no division by zero
        // happens. Because of numeric promotion that 0 prints as avg=0.0, and total 30 with count
        // 4 prints avg=7.5. Before any reading, max and min still show the starting extremes.
        return "ValueTracker{" +
                "name='" + getName() + '\'' +
                ", max=" + getMax() +
                ", min=" + getMin() +
                ", avg=" + (getCount() == 0 ? 0 : getTotal() / getCount()) +
                '}';
    }

    public double getTotal() {
        return total;
    }

    public double getLast() {
        return last;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }
}
