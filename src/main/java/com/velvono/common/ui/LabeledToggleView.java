/*
 * Compound row that inflates a title label and a switch into itself and exposes a setter for the
 * title and a setter and getter for the switch state.
 */
package com.velvono.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.velvono.xertebc.R;

public class LabeledToggleView extends LinearLayout {

	public TextView titleView;
	public Switch toggleSwitch;
	
	/**
	 * Inflates no layout, so titleView and toggleSwitch stay null for instances built here; the
	 * setters and isToggleOn need the views bound by the two-argument constructor.
	 */
	public LabeledToggleView(Context context) {
		super(context);
	}
	
	public LabeledToggleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is true, so the layout's children become children of this LinearLayout and
		// the findViewById calls below can reach them.
		inflater.inflate(R.layout.labeled_toggle, this, true);
        titleView = findViewById(R.id.title);
        toggleSwitch = findViewById(R.id.toggle);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	public void setToggleOn(boolean setOn) {
		toggleSwitch.setChecked(setOn);
	}

	public boolean isToggleOn() {
		return toggleSwitch.isChecked();
	}
	
}
