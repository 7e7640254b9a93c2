/*
 * Holds a decoded distance as a mutable int with value equality, so two readings of one distance
 * compare equal.
 */
package ant.message;

/**
 * The 2-byte distance an extended ANT message can carry.
 */
public final class RelativePowerMetric {

    public int value = 0;

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {

            return true;
        }

        if ((obj instanceof RelativePowerMetric) == false) {

            return false;
        }

        return ((RelativePowerMetric) obj).value == value;
    }

    @Override
    public int hashCode() {

        // 31 * 7 is 217, so a value of 5 hashes to 222.
        return 31 * 7 + value;
    }

    @Override
    public String toString() {

        return "Distance: " + value;
    }
}
