package actionmode;

import android.view.MenuInflater;
import android.view.View;

import menu.ActionMenu;

/**
 * A contextual action mode as the app's compat layer runs it; ActionModeWrapper shows it to code
 * that expects the platform's ActionMode.
 */
public abstract class ActionModeBase {

    public abstract void setTitle(CharSequence title);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract CharSequence getTitle();

    public abstract CharSequence getSubtitle();

    public abstract void setCustomView(View view);

    public abstract View getCustomView();

    public abstract ActionMenu getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract void invalidate();

    public abstract void finish();
}
