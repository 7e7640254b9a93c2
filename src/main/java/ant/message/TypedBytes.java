/*
 * Base for values made of a type code plus a byte payload. Subclasses supply both through getType
 * and getBytes, and the final equals and hashCode compare them by content.
 */
package ant.message;

import java.util.Arrays;
import binary.ByteUtils;

public abstract class TypedBytes {

    //---- Abstract methods

    public abstract int getType();

    abstract public byte[] getBytes();

    // ---- Public methods

    @Override
    public final boolean equals(Object obj) {

        if (obj != null) {

            if (obj instanceof TypedBytes) {

                TypedBytes tb = (TypedBytes) obj;

                // Because equals is final and checks only TypedBytes, two different subclasses
                // with the same type and bytes are equal.
                return getType() == tb.getType() && //
                        Arrays.equals(getBytes(), tb.getBytes());
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {

        int hash = 7;

        hash = 31 * hash + getType();
        hash = 31 * hash + Arrays.hashCode(getBytes());

        return hash;
    }

    @Override
    public String toString() {

        // Only the low byte of the type is printed, so type 0x1F5 shows as "0xF5:" followed by the
        // payload in hex.
        return "0x" + String.format("%02X", getType() & 0xFF) + ":" + ByteUtils.toHexString(getBytes());
    }
}
