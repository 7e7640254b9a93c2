/*
 * Turns a source object into a DataRequest, with the constructor's kind deciding how the object is
 * read. Kinds 0 to 3 cast the object to Uri, File, RouteEntry or Number, and any other kind treats
 * it as a String URI. The caller must pass an object whose type matches the kind, or the cast
 * throws.
 */
package loader;

import app.recording.display.DataRequest;
import app.recording.display.RequestFactory;

import loading.LoadContext;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import java.io.File;

import storage.RouteEntry;

public final class UriLoader {
    public final int kind;

    public UriLoader(int kind) {
        this.kind = kind;
    }

    public final DataRequest load(Object obj, LoadContext context) {
        switch (this.kind) {
            case 0:
                return RequestFactory.fromUri(((Uri) obj).toString());
            case 1:
                return RequestFactory.fromPath(((File) obj).getPath());
            case 2:
                return RequestFactory.fromPath(((RouteEntry) obj).data.getPath());
        }
        switch (this.kind) {
            case 3:
                Context ctx = context.context;
                int v = ((Number) obj).intValue();
                try {
                    Resources resources = ctx.getResources();
                    // A resource id with no entry name, or one that throws NotFoundException,
                    // gives null instead of a request.
                    if (resources.getResourceEntryName(v) == null) return null;
                } catch (Resources.NotFoundException e) {
                    return null;
                }
                return RequestFactory.fromUri("android.resource://" + ctx.getPackageName() + '/' + v);
        }
        return RequestFactory.fromUri((String) obj);
    }
}
