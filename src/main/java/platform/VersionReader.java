package platform;

import android.content.Context;

/**
 * Reads a library's version from the app's context.
 */
public interface VersionReader {

    String extract(Context context);
}
