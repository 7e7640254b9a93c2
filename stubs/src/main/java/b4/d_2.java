// Stand-in for Material's text-field end-icon delegate under its shrunk name: the icon state the app sets.
package b4;

import android.view.View;

public class d_2 {
    /** The end icon. */
    public final View icon;

    public d_2(View icon) {
        this.icon = icon;
    }

    /** Shows the icon in its on (activated) state or not. */
    public void t(boolean on) {
        icon.setActivated(on);
    }
}
