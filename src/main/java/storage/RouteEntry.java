package storage;

import android.net.Uri;

/**
 * A stored route file, found by its Uri.
 */
public final class RouteEntry {

    public final Uri data;

    public RouteEntry(Uri data) {
        this.data = data;
    }
}
