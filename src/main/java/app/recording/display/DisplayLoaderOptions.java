package app.recording.display;

import kotlin.Lazy;

/** An image loader's settings: its memory cache, made on first use (holds a cache.MemoryCache). */
public final class DisplayLoaderOptions {
    public final Lazy memoryCacheLazy;

    public DisplayLoaderOptions(Lazy memoryCacheLazy) {
        this.memoryCacheLazy = memoryCacheLazy;
    }
}
