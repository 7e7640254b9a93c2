package karoo;

import android.content.Context;

/**
 * The connection to the Karoo system service, as the sensor handler makes it.
 */
public class ConnectionSource extends connection.ConnectionSource {

    public ConnectionSource(Context context) {
        super(context);
    }
}
