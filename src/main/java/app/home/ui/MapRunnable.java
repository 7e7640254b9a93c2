package app.home.ui;

/** Updates a live map. Kind 2: the targets changed, so the markers are redrawn. */
public final class MapRunnable implements Runnable {
    public final LiveMapFragment fragment;
    public final int kind;

    public MapRunnable(LiveMapFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.fragment.map != null) {
            this.fragment.updateMarkers();
        }
    }
}
