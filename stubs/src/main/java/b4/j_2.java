// Stand-in for Material's dropdown-menu end-icon delegate under its shrunk name: the field and flag the app reads.
package b4;

import android.view.View;
import android.widget.AutoCompleteTextView;

public final class j_2 extends d_2 {
    /** The text field's dropdown. */
    public final AutoCompleteTextView h;
    /** Whether the popup was showing when last checked. */
    public boolean m;

    public j_2(View icon, AutoCompleteTextView field) {
        super(icon);
        this.h = field;
    }
}
