// Stand-in for okhttp's Util under its shrunk name: the field the app reads.
package d7;

import java.util.TimeZone;

public final class i {
    /** Cookie and HTTP dates are in GMT. */
    public static final TimeZone b = TimeZone.getTimeZone("GMT");

    private i() {
    }
}
