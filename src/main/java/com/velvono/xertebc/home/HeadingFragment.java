/*
 * Shows the rider's live speed, compass heading and a wind arrow turned to the relative wind
 * bearing, in a screen for the current activity profile. Once the view exists, views are looked up
 * and styled, then the three measurements are fetched asynchronously from the bound MainService
 * and this fragment registers with each. Their change callbacks refresh the matching label or
 * arrow. Registration is dropped in onPause and restored in onResume, and only one gesture type is
 * passed on to the host activity.
 */
package com.velvono.xertebc.home;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velvono.libxert.ICallback;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.MyApplication;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.UI.GestureDetector;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.XertActivityManager;
import com.velvono.xertebc.measurements.ride.HeadingMeasurement;
import com.velvono.xertebc.measurements.ride.SpeedMeasurement;
import com.velvono.xertebc.measurements.weather.RelativeWindBearingMeasurement;
import com.velvono.xertebc.pro.R;

public class HeadingFragment
    extends Fragment
    implements Measurement.OnChangeListener
{
	public HeadingFragment() { }
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_heading, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		initViews();
		setUpMeasurements();
		// Only gesture type 2 goes to the host activity, and only if the activity implements
		// GestureDetector.Listener; every other type is dropped here.
		gestureDetector = new GestureDetector(view, new GestureDetector.Listener() {
			@Override
			public void onGestureEvent(int type, int value, View targetView)
			{
				if (type != 2) {
					return;
				}
				FragmentActivity activity = getActivity();
				if (activity instanceof GestureDetector.Listener) {
					GestureDetector.Listener listener = (GestureDetector.Listener)activity;
					listener.onGestureEvent(type, value, targetView);
				}
			}
		});
	}


	/**
	 * Created in onViewCreated and unlinked and cleared in onDestroy.
	 */
	public GestureDetector gestureDetector;
	public TextView speedLabel;
	public TextView headingLabel;
	public View windView;
	public View headingView;
	public ImageView sportIcon;
	public SpeedMeasurement speedMeasurement;
	public HeadingMeasurement headingMeasurement;
	public RelativeWindBearingMeasurement relativeWindBearingMeasurement;

	/**
	 * Needs getView() to be non-null, so it must run from onViewCreated or later. The sport icon
	 * comes from the current activity profile.
	 */
	public final void initViews()
	{
		speedLabel = (TextView)getView().findViewById(R.id.speedLabel);
		headingLabel = (TextView)getView().findViewById(R.id.headingLabel);
		sportIcon = (ImageView)getView().findViewById(R.id.headingSportIcon);
		sportIcon.setImageResource(XertActivityManager.instance().currentActivityProfile().icon());

		setUpHeadingView();
		setUpWindView();
		UI.onClick(getView().findViewById(R.id.headingScreenBackArrow), new Runnable() {
			@Override public void run() {
				getActivity().finish();
			}
		});
	}

	public final void setUpWindView()
	{
		windView = getView().findViewById(R.id.windView);
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.OVAL);
		// The width is read before layout has run, so it may be 0 at this point.
		shape.setCornerRadius(windView.getWidth() / 2);
		shape.setStroke(4, com.velvono.xertebc.Util.resolveColor(getContext(), R.color.brightBlue));
		shape.setColor(com.velvono.xertebc.Util.resolveColor(getContext(), R.color.brightBlue));
		windView.setBackground(shape);
	}

	public final void setUpHeadingView()
	{
		headingView = getView().findViewById(R.id.headingView);
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.OVAL);
		shape.setCornerRadius(headingView.getWidth() / 2);
		shape.setStroke(4, Util.resolveColor(getContext(), R.color.colorPrimary));
		shape.setColor(com.velvono.xertebc.Util.resolveColor(getContext(), R.color.pure_white));
		headingView.setBackground(shape);
	}

	/**
	 * The service arrives through a callback, so the fields below stay null until it runs. A
	 * missing measurement, or one of another type, leaves its field null, and the update methods
	 * then skip it. Speed is looked up by the literal "Speed", while the other two use ID
	 * constants. Each found measurement is registered and drawn at once, so the screen does not
	 * wait for the first change.
	 */
	public final void setUpMeasurements()
	{
		MyApplication.requestService(getContext(), new ICallback<MainService>() {
			@Override
			public void onResult(Exception error, MainService service)
			{
				Measurement rwb = service.getMeasurement(RelativeWindBearingMeasurement.ID);
				if (rwb instanceof RelativeWindBearingMeasurement) {
					relativeWindBearingMeasurement = (RelativeWindBearingMeasurement)rwb;
					relativeWindBearingMeasurement.register(HeadingFragment.this);
					updateWindArrow();
				}
				Measurement sm = service.getMeasurement("Speed");
				if (sm instanceof SpeedMeasurement) {
					speedMeasurement = (SpeedMeasurement)sm;
					speedMeasurement.register(HeadingFragment.this);
					updateSpeed();
				}
				Measurement hm = service.getMeasurement(HeadingMeasurement.ID);
				if (hm instanceof HeadingMeasurement) {
					headingMeasurement = (HeadingMeasurement)hm;
					headingMeasurement.register(HeadingFragment.this);
					updateHeading();
				}
			}
		});
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (gestureDetector != null) {
			gestureDetector.unlink();
			gestureDetector = null;
		}
	}

	/**
	 * Starts false, so the first onResume skips re-registering; setUpMeasurements has already
	 * registered by then. It is set by onPause so onResume knows to register again.
	 */
	private boolean listenersPaused;

	@Override
	public void onResume()
	{
		super.onResume();
		if (!listenersPaused) {
			return;
		}
		listenersPaused = false;
		if (relativeWindBearingMeasurement != null) {
			relativeWindBearingMeasurement.register(this);
			updateWindArrow();
		}
		if (speedMeasurement != null) {
			speedMeasurement.register(this);
			updateSpeed();
		}
		if (headingMeasurement != null) {
			headingMeasurement.register(this);
			updateHeading();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		listenersPaused = true;
		if (relativeWindBearingMeasurement != null) {
			relativeWindBearingMeasurement.unregister(this);
		}
		if (speedMeasurement != null) {
			speedMeasurement.unregister(this);
		}
		if (headingMeasurement != null) {
			headingMeasurement.unregister(this);
		}
	}

	/**
	 * For example, display data "25.3" and unit "km/h" give "25.3 KM/H". When no speed measurement
	 * is held, the label shows "--".
	 */
	public final void updateSpeed()
	{
		if (speedMeasurement != null) {
			String speed = speedMeasurement.getDisplayData();
			String unit = speedMeasurement.getUnit().toUpperCase();
			speedLabel.setText(String.format("%s %s", speed, unit));
		} else {
			speedLabel.setText("--");
		}
	}

	public final void updateHeading()
	{
		if (headingMeasurement != null) {
			headingLabel.setText(headingMeasurement.getDisplayData());
		}
	}

	/**
	 * Holds the last target rotation after wrap adjustment, so it can fall outside 0..360. It
	 * chooses which way to unwrap the next bearing.
	 */
	public int previousWindBearing;
	public final void updateWindArrow()
	{
		if (relativeWindBearingMeasurement == null) {
			return;
		}
		int windBearing = relativeWindBearingMeasurement.relativeWindBearing();
		// When the gap between the new bearing and the current rotation is over 180, the target is
		// shifted by 360 so the arrow takes the short way round. Example: rotation 350, bearing
		// 10, previous 350, gives a gap of 340; 10 is not greater than 350, so the target becomes
		// 370, a 20 degree turn. In the other direction, rotation 10, bearing 350, previous 10,
		// gives a target of -10.
		int angleDifference = Math.abs(windBearing - (int)windView.getRotation());
		if (angleDifference > 180) {
			if (windBearing > previousWindBearing) {
				windBearing -= 360;
			} else {
				windBearing += 360;
			}
		}
		long animationLength = 1000;
		windView.animate()
			.setDuration(animationLength)
            .rotation(windBearing)
            .start();
		previousWindBearing = windBearing;
	}

	/**
	 * Matches by identity against the three held measurements; any other measurement is ignored.
	 */
	@Override
	public void onChange(Measurement measurement)
	{
		if (measurement == relativeWindBearingMeasurement) {
			updateWindArrow();
		} else if (measurement == speedMeasurement) {
			updateSpeed();
		} else if (measurement == headingMeasurement) {
			updateHeading();
		}
	}
}
