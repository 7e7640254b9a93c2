// Stand-in for appcompat's ActionMenuView.OnMenuItemClickListener under its shrunk name: the type the app reads.
package n;

/** Listens for clicks on the items of an action menu row. */
public interface l_2 {
}
