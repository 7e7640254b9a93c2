/*
 * Drives the SlideshowMapFragment slideshow, with the mode choosing the step. Mode 0 restarts: it
 * cancels any timer, shows item 0 and starts a timer that fires mode 1 every 2000 ms. Mode 1 posts
 * a mode-3 runnable through PermissionHelper.runOnMainThread. Mode 3, like any unlisted mode,
 * advances index with wrap-around and shows that frame. Mode 2 removes the fragment's secondary
 * metric if one is set.
 */
package app.map;

import weather.RadarFrame;
import app.stats.DoubleMetric;

import app.util2.PermissionHelper;
import app.util2.ScheduledTimer;

public final class SlideshowRunnable implements Runnable
{
    public final int mode;
    public final SlideshowMapFragment owner;
    
    public SlideshowRunnable(final SlideshowMapFragment owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        switch (this.mode) {
            default:
                final SlideshowMapFragment owner = this.owner;
                // Increment first, then wrap: with 3 items, an index of 2 becomes 3, which is >=
                // 3, so it resets to 0 and the first frame shows again.
                if (++owner.index >= owner.items.size()) {
                    owner.index = 0;
                }
                owner.showItem((RadarFrame)owner.items.get(owner.index));
                break;
            case 1:
                final SlideshowMapFragment owner2 = this.owner;
                owner2.getClass();
                PermissionHelper.runOnMainThread(new SlideshowRunnable(owner2, 3));
                break;
            case 2:
                // The field is read when this runs, not when the runnable was scheduled, so a
                // metric nulled by onDestroy in the meantime is skipped.
                final DoubleMetric secondaryPolicy = this.owner.secondaryPolicy;
                if (secondaryPolicy != null) {
                    secondaryPolicy.remove();
                    break;
                }
                break;
            case 0:
                final SlideshowMapFragment owner3 = this.owner;
                // Cancelling first keeps a repeated restart from leaving two timers running.
                if (owner3.timer != null) {
                    owner3.timer.cancel();
                    owner3.timer = null;
                }
                // With no items, or once the fragment is destroyed (its overlay dropped), nothing
                // is shown and no timer starts.
                if (owner3.items.size() != 0 && owner3.overlay != null) {
                    owner3.index = 0;
                    owner3.showItem((RadarFrame)owner3.items.get(0));
                    if (owner3.items.size() > 0) {
                        owner3.timer = ScheduledTimer.startRepeating(new SlideshowRunnable(owner3, 1), 2000L);
                        break;
                    }
                    break;
                }
                break;
        }
    }
}
