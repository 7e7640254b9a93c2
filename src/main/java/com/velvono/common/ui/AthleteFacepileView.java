/*
 * A grid layout that holds the row of athlete avatars in a facepile.
 */
package com.velvono.common.ui;

import android.content.Context;

import com.velvono.xertebc.UI.XertGridLayout;

public class AthleteFacepileView extends XertGridLayout {
    public AthleteFacepileView(Context context) {
        super(context);
    }
}
