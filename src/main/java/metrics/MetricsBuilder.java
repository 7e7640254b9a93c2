package metrics;

import android.content.Context;
import android.view.ActionMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import actionmode.ActionModeBase;
import actionmode.ActionModeWrapper;
import collections.MenuMap;

/**
 * One holder for several roles:
 * the bridge from the compat action modes to a platform ActionMode.Callback (context, the wrapped
 * callback, the wrappers made so far and the menu wrappers by menu);
 * the scope an event rule is evaluated in (passed through to the rule functions);
 * the emoji metadata's root table (frame);
 * the app's collected analytics values (from(context)), which reset clears.
 */
public final class MetricsBuilder {
    public Object context;
    public Object actionCallback;
    public final ArrayList<ActionModeWrapper> actionModes = new ArrayList<>();
    public Object menus = new MenuMap();
    public Object frame;
    /** Analytics values by name. */
    public final HashMap<String, Object> values = new HashMap<>();
    private static final WeakHashMap<Context, MetricsBuilder> byApp = new WeakHashMap<>();

    public MetricsBuilder(Context context, ActionMode.Callback callback) {
        this.context = context;
        this.actionCallback = callback;
    }

    /** The platform wrapper of a compat action mode: the one made before for it, else a new one. */
    public ActionModeWrapper wrapActionMode(ActionModeBase mode) {
        for (ActionModeWrapper wrapper : this.actionModes) {
            if (wrapper != null && wrapper.mode == mode) {
                return wrapper;
            }
        }
        ActionModeWrapper wrapper = new ActionModeWrapper((Context) this.context, mode);
        this.actionModes.add(wrapper);
        return wrapper;
    }

    /** The metrics of the application context belongs to. */
    public static synchronized MetricsBuilder from(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MetricsBuilder metrics = byApp.get(app);
        if (metrics == null) {
            metrics = new MetricsBuilder(app, null);
            byApp.put(app, metrics);
        }
        return metrics;
    }

    /** Forgets every collected value (as on signing out). */
    public void reset() {
        synchronized (values) {
            values.clear();
        }
    }
}
