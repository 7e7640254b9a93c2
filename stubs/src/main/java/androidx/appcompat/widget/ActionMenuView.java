// Stand-in for androidx.appcompat (AAR not served here): the row of menu actions in a toolbar.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ActionMenuView extends LinearLayout {
    /** Told when an item of the row is clicked (OnMenuItemClickListener); may be null. */
    public n.l_2 N;
    /** Told when the row's menu changes mode; may be null. */
    public n.Q0_2 I;

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
