package bytes;

import android.util.Base64;

/**
 * An immutable run of bytes.
 */
public final class ByteData {

    private final byte[] data;

    public ByteData(byte[] data) {
        this.data = data.clone();
    }

    /** Standard Base64 with padding and no line breaks. */
    public String encodeBase64() {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
