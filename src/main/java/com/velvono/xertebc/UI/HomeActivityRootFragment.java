package com.velvono.xertebc.UI;

/**
 * Marker interface for root fragments of the home activity.
 */
public interface HomeActivityRootFragment {

}
