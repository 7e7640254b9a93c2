/*
 * Hosts a single recording fragment, chosen by an integer id read from the shared ObjectRegistry,
 * in the contentView container. The activity is registered with DisplayManager only between
 * onResume and onPause, and it picks its enter or exit slide on each resume. A right swipe closes
 * it, and lifting a touch while the display is locked shows an unlock hint. Screen brightness
 * comes from the stored xertScreenBrightness setting.
 */
package com.velvono.xertebc.home.widgets;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velvono.common.store.XertStore;
import com.velvono.xertebc.UI.AnimationTransition;
import com.velvono.xertebc.UI.UINotification;
import com.velvono.xertebc.UI.XertBaseActivity;
import com.velvono.xertebc.Utils.ObjectRegistry;
import com.velvono.xertebc.home.RecordingFragmentFactory;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.system.DisplayManager;

public class BasicRecordingActivity extends XertBaseActivity {

    public Fragment fragment;
    public int appearanceCount = 0;

    /**
     * Falls back to 0 when the registry has no entry or holds a value that is not an Integer;
     * RecordingFragmentFactory decides what 0 maps to.
     */
    public final int getFragmentId() {
        Object value = ObjectRegistry.instance().get("recordingFragmentId");
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        }

        return 0;
    }

    @Override
    public int preferredBrightness() {
        int brightness = XertStore.instance().xertInfo().getInt("xertScreenBrightness");
        return brightness;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_basic_activity);

        // The field starts null on each new instance, so a recreated activity builds a fresh
        // fragment; if the factory returns null the container stays empty.
        if (fragment == null) {
            fragment = RecordingFragmentFactory.createFragment(getFragmentId());
        }

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.contentView, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DisplayManager.instance().deregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayManager.instance().register(this);

        // The first resume slides the screen in from the right; every later resume, such as coming
        // back from another screen, uses the slide-out-right pair instead.
        appearanceCount++;
        if (appearanceCount == 1) {
            AnimationTransition transition = AnimationTransition.slideInFromRight();
            overridePendingTransition(transition.enter, transition.exit);
        } else {
            AnimationTransition transition = AnimationTransition.slideOutRight();
            overridePendingTransition(transition.enter, transition.exit);
        }
    }

    @Override
    public void didSwipeRight() {
        finish();
    }

    @Override
    public void touchUp(float x, float y) {
        super.touchUp(x, y);
        boolean shouldNotify = DisplayManager.isLocked();
        if (shouldNotify) {
            UINotification.show(getString(R.string.swipeUpUnlockHint), notificationView(), true);
        }
    }
}
