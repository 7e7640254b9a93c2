// Stand-in for androidx.appcompat (AAR not served here): the members the app calls.
package androidx.appcompat.app;

import android.widget.Toolbar;

import androidx.fragment.app.FragmentActivity;

/** A fragment-hosting activity whose action bar can come from a Toolbar in its layout. */
public class AppCompatActivity extends FragmentActivity {
    private ActionBar actionBar;

    /** Makes the toolbar this activity's action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        actionBar = toolbar == null ? null : new ActionBar(getActionBar());
    }

    public ActionBar getSupportActionBar() {
        if (actionBar == null && getActionBar() != null) {
            actionBar = new ActionBar(getActionBar());
        }
        return actionBar;
    }
}
