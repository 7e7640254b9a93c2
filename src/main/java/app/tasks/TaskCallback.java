package app.tasks;

import android.util.Log;

/** Told when an SDK finished initialising. Kind 3: the maps SDK, with the renderer it chose. */
public final class TaskCallback {
    public final int kind;
    public int renderer = -1;

    public TaskCallback(int kind) {
        this.kind = kind;
    }

    public void onMapsSdkInitialized(int renderer) {
        this.renderer = renderer;
        Log.d("MapsInit", "Maps renderer " + renderer);
    }
}
