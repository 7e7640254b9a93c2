/*
 * A LinearLayout subclass that adds nothing to its parent class.
 */
package app.ui3;

import android.content.Context;
import android.widget.LinearLayout;

public final class ContainerLayout extends LinearLayout {
    public ContainerLayout(Context context) {
        super(context);
    }
}
