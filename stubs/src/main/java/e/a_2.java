// Stand-in for androidx.activity.result.ActivityResultCallback under its shrunk name (AAR not served here).
package e;

/** Receives the result an activity launched for a result handed back. */
public interface a_2 {
    void a(Object result);
}
