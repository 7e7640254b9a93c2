/*
 * Reacts to Android memory callbacks by shrinking the memory cache of a DisplayLoader that it
 * holds only weakly. Once the loader has been collected, the next callback calls release, which
 * unregisters from the stored context if one is set and clears the reference. The released flag
 * makes release run at most once. Every entry point is synchronized on this object.
 */
package app.resources;

import app.recording.display.DisplayLoader;
import app.recording.display.DisplayLoaderOptions;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import cache.MemoryCache;

import java.lang.ref.WeakReference;

public final class MemoryTrimCallback implements ComponentCallbacks2 {
    public final WeakReference ownerRef;
    public Context context;
    public boolean released;

    public MemoryTrimCallback(DisplayLoader owner) {
        this.ownerRef = new WeakReference(owner);
    }

    public final synchronized void release() {
        if (released) {
            return;
        }
        released = true;
        Context context = this.context;
        if (context != null) {
            context.unregisterComponentCallbacks(this);
        }
        ownerRef.clear();
    }

    @Override // android.content.ComponentCallbacks
    public final synchronized void onConfigurationChanged(Configuration newConfig) {
        DisplayLoader owner = (DisplayLoader) ownerRef.get();
        if (owner == null) {
            release();
        }
    }

    @Override // android.content.ComponentCallbacks
    public final synchronized void onLowMemory() {
        // Forwards level 80, which is at least 40, so a low-memory call clears the whole cache.
        onTrimMemory(80);
    }

    @Override // android.content.ComponentCallbacks2
    public final synchronized void onTrimMemory(int level) {
        DisplayLoader owner = (DisplayLoader) ownerRef.get();
        if (owner == null) {
            release();
            return;
        }
        DisplayLoaderOptions holder = owner.options;
        // Clears the cache at the background level, halves it when memory runs low
        if (level >= 40) {
            MemoryCache cache = (MemoryCache) holder.memoryCacheLazy.getValue();
            if (cache != null) {
                cache.clear();
            }
        } else if (level >= 10) {
            MemoryCache cache = (MemoryCache) holder.memoryCacheLazy.getValue();
            if (cache != null) {
                // Example: a cache reporting a size of 40 is trimmed to 20, in whatever unit
                // MemoryCache.getSize uses.
                cache.trimToSize(cache.getSize() / 2);
            }
        }
    }
}
