package app.recording.display;

import android.net.Uri;

/** What an image load reads: a content, file, resource or network URI. */
public final class DataRequest {
    public final Uri uri;

    public DataRequest(Uri uri) {
        this.uri = uri;
    }

    @Override
    public final String toString() {
        return this.uri.toString();
    }
}
