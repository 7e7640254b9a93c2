package app.components.version;

import android.content.Context;

/** Reads a component's version from the app context. */
public interface VersionExtractor {
    String extract(Context context);
}
