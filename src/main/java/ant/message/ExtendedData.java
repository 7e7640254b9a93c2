/*
 * Reads the optional fields that follow a raw message's payload. isValid gates parsing, and a flag
 * byte at index 9 selects which of the sensor-info, RSSI and distance blocks follow, in that
 * order, each read at a running offset. Blocks whose flag is clear leave their field null. equals,
 * hashCode and toString first check which fields are present and then compare, mix or print only
 * those.
 */
package ant.message;

import transport.RawMessage;
import binary.ByteUtils;
import support.StringBuilderUtils;

/**
 * Extended data of a message, with optional fields for sensor info, RSSI and
 * distance.
 */
public final class ExtendedData {

    public SensorInfo sensorInfo = null;
    public RssiInfo rssi = null;
    public RelativePowerMetric distance = null;

    public ExtendedData(RawMessage message) {

        super();

        if (isValid(message)) {

            // isValid guarantees the data holds more than 9 bytes, so the flag byte at index 9 can
            // be read; with every flag set (0xE0), the sensor block is 10–13, RSSI 14–16 and
            // distance 17–18.
            int offset = 9;

            byte[] data = message.data;

            final int flagByte = (int) ByteUtils.readUnsigned(data, offset, 1);

            offset++;

            if ((flagByte & 0x80) != 0) {

                sensorInfo = new SensorInfo(data);

                // Advancing past the 4-byte sensor block keeps the RSSI and distance reads
                // aligned; skipping it would shift both reads into the sensor bytes.
                offset += 4;
            }

            if ((flagByte & 0x40) != 0) {

                fillRSSIFields(data, offset);

                // RSSI takes three bytes (unit, value, threshold), so distance starts three bytes
                // later.
                offset += 3;
            }

            if ((flagByte & 0x20) != 0) {

                fillDistanceField(data, offset);
            }
        }
    }

    /**
     * Accepts only messages whose typeOf result is 0, 1 or 2 and whose data is longer than 9
     * bytes; any other type returns false before the length is considered.
     */
    public static boolean isValid(RawMessage message) {

        boolean typeOK = false;
        int type = StringBuilderUtils.typeOf(message.getMessageType());

        switch (type) {

            case 0:
            case 1:
            case 2: {

                typeOK = true;
                break;
            }
            default: {

                typeOK = false;
                break;
            }
        }

        return typeOK && (message.data.length > 9);
    }

    private void fillRSSIFields(byte[] data, int offset) {

        RssiInfo rssiInfo = new RssiInfo();

        rssiInfo.unit = (int) ByteUtils.readUnsigned(data, offset, 1);
        // Value and threshold are taken as signed bytes sign-extended to int, while unit is read
        // unsigned, so a raw 0xC4 gives value -60 but unit 196.
        rssiInfo.value = data[offset + 1];
        rssiInfo.threshold = data[offset + 2];

        rssi = rssiInfo;
    }

    private void fillDistanceField(byte[] data, int offset) {

        RelativePowerMetric metric = new RelativePowerMetric();

        metric.value = (int) ByteUtils.readUnsigned(data, offset, 2);

        distance = metric;
    }

    public boolean hasRssi() {

        return rssi != null;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {

            return true;
        }

        if (obj == null) {

            return false;
        }

        if ((obj instanceof ExtendedData) == false) {

            return false;
        }

        ExtendedData other = (ExtendedData) obj;

        // Two instances are equal only if the same set of fields is present; only then are the
        // present fields compared one by one.
        if (((other.sensorInfo != null) == (sensorInfo != null)) && ((other.hasRssi()) == (hasRssi())) && ((other.distance != null) == (distance != null))) {

            if ((sensorInfo != null) && (sensorInfo.equals(other.sensorInfo) == false)) {

                return false;
            }

            if (hasRssi() && (rssi.equals(other.rssi) == false)) {

                return false;
            }

            if ((distance != null) && (distance.equals(other.distance) == false)) {

                return false;
            }

            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {

        // Absent fields add nothing, so an instance with no fields present hashes to 7.
        int hash = 7;

        if (sensorInfo != null) {

            hash = 31 * hash + sensorInfo.hashCode();
        }

        if (hasRssi()) {

            hash = 31 * hash + rssi.hashCode();
        }

        if (distance != null) {

            hash = 31 * hash + distance.hashCode();
        }

        return hash;
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();

        builder.append("Extended data:");

        if (sensorInfo != null) {

            builder.append(" ");
            builder.append(sensorInfo.toString());
        }

        if (hasRssi()) {

            builder.append(" ");
            builder.append(rssi.toString());
        }

        if (distance != null) {

            builder.append(" ");
            builder.append(distance.toString());
        }

        return builder.toString();
    }
}
