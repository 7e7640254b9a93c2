/*
 * Adapts an ActionModeBase to the platform ActionMode type, so code written against ActionMode can
 * drive the compat mode. The wrapper keeps only the context and the mode; title, subtitle, custom
 * view and menu all live in the wrapped mode.
 */
package actionmode;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

/**
 * Shows a compat action mode as a platform ActionMode; every call goes to the wrapped mode.
 */
public class ActionModeWrapper extends ActionMode {

    /**
     * Used only to turn string resource ids into text, because the wrapped mode accepts titles and
     * subtitles as CharSequence alone.
     */
    public final Context context;
    public final ActionModeBase mode;

    public ActionModeWrapper(Context context, ActionModeBase mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void setTitle(CharSequence title) {
        mode.setTitle(title);
    }

    @Override
    public void setTitle(int resId) {
        // The id is resolved first, so an unknown id throws here and the wrapped mode's title is
        // left unchanged.
        mode.setTitle(context.getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        mode.setSubtitle(subtitle);
    }

    @Override
    public void setSubtitle(int resId) {
        mode.setSubtitle(context.getString(resId));
    }

    @Override
    public void setCustomView(View view) {
        mode.setCustomView(view);
    }

    @Override
    public void invalidate() {
        mode.invalidate();
    }

    @Override
    public void finish() {
        mode.finish();
    }

    @Override
    public Menu getMenu() {
        return mode.getMenu();
    }

    @Override
    public CharSequence getTitle() {
        return mode.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return mode.getSubtitle();
    }

    @Override
    public View getCustomView() {
        return mode.getCustomView();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return mode.getMenuInflater();
    }
}
