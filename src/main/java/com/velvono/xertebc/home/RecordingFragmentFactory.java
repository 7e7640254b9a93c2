/*
 * Creates a new fragment for a panel type: 1 gives a WeatherFragment, 2 a HeadingFragment, and any
 * other value returns null.
 */
package com.velvono.xertebc.home;

import androidx.fragment.app.Fragment;

public class RecordingFragmentFactory {

    static public Fragment createFragment(int type) {
        switch (type) {
            case 1:
                return new WeatherFragment();
            case 2:
                return new HeadingFragment();

        }
        return null;
    }
}
