/*
 * Launch screen whose training and coaching buttons each start a LaunchTask with codes 0 and 1,
 * that moves the logo down on tablets, and that picks its transition animation in onResume.
 */
package com.velvono.xertebc;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.ui2.LaunchTask;

import singleton.StringResources;

public class LaunchActivity extends AppCompatActivity {

	public static final int NO_FLAGS = 0;

	public LaunchActivity(){
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch_screen);

		View image = findViewById(R.id.logo);
		// On tablets the logo gets a top margin of 20 raw pixels; the cast needs the logo's parent
		// to be a RelativeLayout.
		if(StringResources.isTablet()) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
			params.topMargin = 20;
			image.setLayoutParams(params);
		}
		
		StringResources.setOnClick( findViewById( R.id.training_button ), 
			new LaunchTask( this, 0 ) );
		
		StringResources.setOnClick( findViewById( R.id.coaching_button ), 
			new LaunchTask( this, 1 ) );
	}

	
	@Override
	public final void onResume() {
		super.onResume();

		// A "pop" transition extra plays the backward animation pair, while any other value or
		// none plays the forward pair; calling equals on the literal means a missing extra needs
		// no null check.
		if("pop".equals( getIntent().getStringExtra("transition") ))
			overridePendingTransition( R.anim.push_from_left, R.anim.pop_from_right );
		else
			overridePendingTransition( R.anim.push_from_right, R.anim.pop_from_left );
	}

}
