// Stand-in for androidx.fragment's FragmentActivity under its shrunk name: the named FragmentActivity extends it, so either name takes the other's place.
package g0;

public class u_2 extends c.m_2 {
}
