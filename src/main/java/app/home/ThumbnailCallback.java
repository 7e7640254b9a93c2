package app.home;

import android.view.View;

/**
 * Outcome of loading a trip thumbnail: kind 0 (failed) hides the image, kind 1 (loaded) shows it.
 */
public final class ThumbnailCallback implements Runnable {
    public final TripHolder holder;
    public final int kind;

    public ThumbnailCallback(TripHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.holder.thumbnailView.setVisibility(this.kind == 1 ? View.VISIBLE : View.GONE);
    }
}
