package tabs;

import com.google.android.material.tabs.TabLayout;

/**
 * Told when a tab is selected; TabLayout's tab is handed on as a TabSelection by position.
 */
public interface OnTabSelectedListener extends TabLayout.OnTabSelectedListener {

    void onTabSelected(TabSelection tab);

    @Override
    default void onTabSelected(TabLayout.Tab tab) {
        onTabSelected(new TabSelection(tab.getPosition()));
    }

    @Override
    default void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    default void onTabReselected(TabLayout.Tab tab) {
    }
}
