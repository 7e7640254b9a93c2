// Stand-in for appcompat's AlertController.AlertParams under its shrunk name: the fields the app sets.
package h;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** What an alert dialog shows, gathered by its builder. */
public final class b_2 {
    public final Context a;
    /** Icon resource id; 0 for none. */
    public int c;
    public CharSequence e;
    public CharSequence g;
    public CharSequence h;
    public DialogInterface.OnClickListener i;
    public CharSequence j;
    public DialogInterface.OnClickListener k;
    public View q;

    public b_2(Context context) {
        this.a = context;
    }
}
