/*
 * Filter that is available while the shared FileCountLimit directory holds fewer than 800 entries,
 * and that accepts a Size only when both sides exceed 100 pixels. The entry count is cached in
 * FileCountLimit's static fields and refreshed under its lock.
 */
package app.resources;

import android.os.SystemClock;

import image.size.Dimension;
import image.size.Pixels;
import image.size.Size;

public final class ResourceLimitFilter implements ConditionFilter {
    @Override // app.resources.ConditionFilter
    public final boolean isAvailable() {
        boolean available;
        synchronized (FileCountLimit.lock) {
            // Recounts the directory entries at most every 30 calls or 30 seconds
            if (FileCountLimit.checkCount++ >= 30 || SystemClock.uptimeMillis() > FileCountLimit.lastCheckTime + 30000) {
                FileCountLimit.checkCount = 0;
                FileCountLimit.lastCheckTime = SystemClock.uptimeMillis();
                String[] names = FileCountLimit.directory.list();
                FileCountLimit.belowLimit = (names == null ? new String[0] : names).length < 800;
            }
            available = FileCountLimit.belowLimit;
        }
        return available;
    }

    @Override // app.resources.ConditionFilter
    public final boolean accepts(Size size) {
        Dimension width = size.width;
        int max = Integer.MAX_VALUE;
        // Dimensions that are not pixel values count as unbounded
        if ((width instanceof Pixels ? ((Pixels) width).pixels : max) > 100) {
            Dimension height = size.height;
            // Example: 200 by 100 pixels is rejected, because 100 is not above 100.
            if ((height instanceof Pixels ? ((Pixels) height).pixels : max) > 100) {
                return true;
            }
        }
        return false;
    }
}
