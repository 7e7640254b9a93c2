// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (lifecycle-process AAR not served here).
package androidx.lifecycle;

/** The process-wide owner; FragmentActivity reports its starts, resumes, pauses and stops to it. */
public class ProcessLifecycleOwner extends E_2 {
    public static final ProcessLifecycleOwner w = new ProcessLifecycleOwner();

    public static LifecycleOwner get() {
        return w;
    }
}
