package metrics;

import android.content.Context;
import android.view.ActionMode;

import java.util.ArrayList;

import actionmode.ActionModeBase;
import actionmode.ActionModeWrapper;
import collections.MenuMap;

/**
 * One holder for several roles:
 * the bridge from the compat action modes to a platform ActionMode.Callback (context, the wrapped
 * callback, the wrappers made so far and the menu wrappers by menu);
 * the scope an event rule is evaluated in (passed through to the rule functions);
 * the emoji metadata's root table (frame).
 */
public final class MetricsBuilder {
    public Object context;
    public Object actionCallback;
    public final ArrayList<ActionModeWrapper> actionModes = new ArrayList<>();
    public Object menus = new MenuMap();
    public Object frame;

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
}
