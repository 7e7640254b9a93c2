package com.velvono.xertebc.UI;

/**
 * Fragments that want the back press implement this, and returning true means it was consumed.
 */
public interface HandlesBackPressFragment {

    /**
     * @return false if you do not handle the back press
     */
    boolean handleBackPress();

}
