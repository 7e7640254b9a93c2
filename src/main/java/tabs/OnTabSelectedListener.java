package tabs;

/**
 * Told when a tab is selected.
 */
public interface OnTabSelectedListener {

    void onTabSelected(TabSelection tab);
}
