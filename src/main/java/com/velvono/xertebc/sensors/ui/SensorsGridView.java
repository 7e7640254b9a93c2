/*
 * A grid layout subclass that only passes its context to XertGridLayout.
 */
package com.velvono.xertebc.sensors.ui;

import android.content.Context;

import com.velvono.xertebc.UI.XertGridLayout;

public class SensorsGridView extends XertGridLayout {

	public SensorsGridView(Context context) {
		super(context);
	}

}
