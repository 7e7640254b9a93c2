// Stand-in for androidx.activity's ComponentActivity under its shrunk name: FragmentActivity (g0.u_2) extends it.
package c;

public class m_2 extends android.app.Activity {
    /** The menu host's invalidation: the options menu is rebuilt. */
    public static void a(m_2 activity) {
        activity.invalidateOptionsMenu();
    }
}
