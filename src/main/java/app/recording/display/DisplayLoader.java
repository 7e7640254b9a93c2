package app.recording.display;

import android.content.Context;

import app.resources.MemoryTrimCallback;

/**
 * Loads the images screens show. Its memory cache is trimmed when the system asks for memory
 * (a MemoryTrimCallback registered with the context).
 */
public final class DisplayLoader {
    public final DisplayLoaderOptions options;
    public final MemoryTrimCallback trimCallback;

    public DisplayLoader(Context context, DisplayLoaderOptions options) {
        this.options = options;
        this.trimCallback = new MemoryTrimCallback(this);
        this.trimCallback.context = context.getApplicationContext();
        this.trimCallback.context.registerComponentCallbacks(this.trimCallback);
    }
}
