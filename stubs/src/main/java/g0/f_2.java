// Stand-in for an androidx.fragment callback under its shrunk name: the step the app runs.
package g0;

public interface f_2 {
    void d();
}
