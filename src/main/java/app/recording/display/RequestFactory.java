package app.recording.display;

import android.net.Uri;

import java.io.File;

/** Builds load requests from URI strings and file paths. */
public final class RequestFactory {
    public static DataRequest fromUri(String uri) {
        return new DataRequest(Uri.parse(uri));
    }

    public static DataRequest fromPath(String path) {
        return new DataRequest(Uri.fromFile(new File(path)));
    }
}
