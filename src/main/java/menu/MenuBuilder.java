package menu;

import android.content.Context;

/**
 * A menu being built for display.
 */
public class MenuBuilder {

    public final Context context;

    public MenuBuilder(Context context) {
        this.context = context;
    }
}
