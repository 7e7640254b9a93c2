package text;

import java.nio.charset.Charset;

/**
 * The charset text is encoded with when nothing else is said.
 */
public final class CharsetConstants {

    public static final Charset defaultCharset = Charset.forName("UTF-8");

    private CharsetConstants() {
    }
}
