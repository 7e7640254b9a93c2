package loading;

import android.content.Context;

/**
 * What a loader needs to know about where it runs.
 */
public final class LoadContext {

    public final Context context;

    public LoadContext(Context context) {
        this.context = context;
    }
}
