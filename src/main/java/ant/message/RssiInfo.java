/*
 * Holds one RSSI reading as unit, value and threshold. equals and hashCode use all three fields,
 * and toString renders them as readable text.
 */
package ant.message;

public final class RssiInfo {

    public int value = 0;
    public int unit = 0;
    public int threshold = 0;

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {

            return true;
        }

        if (obj == null) {

            return false;
        }

        if ((obj instanceof RssiInfo) == false) {

            return false;
        }

        RssiInfo other = (RssiInfo) obj;

        return (other.unit == unit) && (other.value == value) && (other.threshold == threshold);
    }

    @Override
    public int hashCode() {

        int hash = 7;

        hash = 31 * hash + unit;
        hash = 31 * hash + value;
        hash = 31 * hash + threshold;

        return hash;
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();

        builder.append("RSSI: ");

        builder.append("Value=");
        builder.append(value);

        String us;

        // Only unit 32 is shown as DBM; every other code prints UNKNOWN.
        switch (unit) {

            case 32: {

                us = "DBM";
                break;
            }
            default: {

                us = "UNKNOWN";
                break;
            }
        }

        // The unit is appended directly after the number with no space, so value -60 in unit 32
        // prints "RSSI: Value=-60DBM, Threshold Config=...dB".
        builder.append(us);

        builder.append(", ");

        builder.append("Threshold Config=");
        builder.append(threshold);
        builder.append("dB");

        return builder.toString();
    }
}
