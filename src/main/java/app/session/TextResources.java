/*
 * Keeps a single holder of the application context, created lazily on first use, and looks up
 * string resources through it for callers that have no context of their own.
 */
package app.session;

import android.content.Context;

import com.velvono.xertebc.XertApp;

/** The app's strings, for code without a context of its own. */
public final class TextResources {
    private static TextResources instance;
    public final Context context;

    private TextResources(Context context) {
        this.context = context;
    }

    /**
     * Synchronized, so concurrent first calls create only one holder.
     */
    public static synchronized TextResources getInstance() {
        if (instance == null) {
            instance = new TextResources(XertApp.getInstance());
        }
        return instance;
    }

    public static String getString(int id) {
        return getInstance().context.getString(id);
    }
}
