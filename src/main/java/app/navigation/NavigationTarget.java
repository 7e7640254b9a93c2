package app.navigation;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velvono.xertebc.home.HomeScreenActivity;

import app.ui3.IntCallback;
import route.tracking.AppSettings;

/**
 * Navigation and picker results for a screen (owner). Kind 10: a bottom navigation tab of the
 * HomeScreenActivity shows its screen. Kind 15: a picked dashboard maximum is saved
 * ("dashboardMaxValue").
 */
public final class NavigationTarget implements BottomNavigationView.OnNavigationItemSelectedListener, IntCallback {
    public final int kind;
    public final Object owner;

    public NavigationTarget(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        ((HomeScreenActivity) this.owner).showFragmentForTab(item.getItemId());
        return true;
    }

    @Override
    public void onSelected(int value) {
        if (this.kind == 15) {
            AppSettings.getInstance().replaceSettings(settings -> settings.putInt("dashboardMaxValue", value), null);
        }
    }
}
