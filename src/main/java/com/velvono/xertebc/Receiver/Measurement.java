/*
 * Provides the base for displayed measurements. Each one has a title and display text, an optional
 * event listener obtained from getOnEventListener() at construction and released by close(), a
 * replace callback keyed by id, and change listeners that are told whenever the value or its
 * settings change. Basic keeps a capped, time-stamped buffer of values plus running lap and
 * session sums, counts and maxima, and returns either the latest value or a moving-window average.
 * BasicWithUnits switches the title, unit, display text and lap/session statistics between metric
 * and imperial, following the user's preference.
 */
package com.velvono.xertebc.Receiver;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvono.common.user.XertUser;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.MeasurementCell;
import com.velvono.xertebc.ParameterPickerStandalone;
import com.velvono.xertebc.ParameterType;
import com.velvono.xertebc.ShiftController;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.pro.R;
import com.calvifen.observer.AvgResetEventListener;
import com.calvifen.observer.IListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

public abstract class Measurement<T>
{
	public    OnReplaceListener          mOnReplaceListener ;
   public final IListener<T>            mOnEventListener   ;
	public    String                     id                 ;


	/**
	 * getOnEventListener() is called from this constructor, so a subclass override runs before
	 * that subclass's own field initializers and constructor body have run.
	 */
	public Measurement()
	{  this.mOnEventListener = getOnEventListener();
	}

	/** @see #getOnEventListener()*/
	public void close()
	{	if (mOnEventListener != null) mOnEventListener.unregister();
	}

	public interface OnReplaceListener {void onReplace(String id);}

	 public void setOnReplaceListener(OnReplaceListener listener) {this.mOnReplaceListener = listener;}

	 /**
	  * Does nothing when no replace listener has been set.
	  */
	 public void replace(String id) {if (mOnReplaceListener != null) mOnReplaceListener.onReplace(id);}

	 public String id() {return id;}

	 @Override public String toString() {return getTitle();}

	public interface OnChangeListener {void onChange(Measurement m);}

	public final ArrayList<OnChangeListener> onChangeListeners = new ArrayList<>();
	/**
	 * Null listeners and listeners already present are ignored, so each listener is called at most
	 * once per notification.
	 */
	public void register(OnChangeListener listener) {
		synchronized (onChangeListeners) {
			if (listener != null && !onChangeListeners.contains(listener))
				onChangeListeners.add(listener);}}
	public void unregister(OnChangeListener listener) {
		synchronized (onChangeListeners) {onChangeListeners.remove(listener);}}
	/**
	 * Listeners are called while the list's lock is held, so register or unregister from another
	 * thread waits until every callback returns.
	 */
	public void notifyMeasurementChanged() {
		synchronized (onChangeListeners) {
			for (OnChangeListener listener : onChangeListeners) if (listener != null) listener.onChange(this);}}

	public abstract static class Basic<T> extends Measurement<T>
	{	public static class AvgResetEvent{public boolean lap, session; public AvgResetEvent(boolean lap, boolean session){this.lap=lap;this.session=session;}}
		/**
		 * Capacity of the value buffer: once add() pushes the size past N, the oldest point is
		 * dropped. An N of 0 or less disables the cap.
		 */
		public        int                N               = 32;
		public final  ArrayList<Long>    xData=new ArrayList<>();
		public final  ArrayList<Double>  yData=new ArrayList<>();
		public        String             title           = "";
		/**
		 * Holds the running sum of lap values, not the mean; getLapAvg() divides it by nLap.
		 */
		public        double             lapAvg          = 0;
		public        int                nLap            = 0;
		/**
		 * Maxima start at 0 and are only raised through Math.max, so negative values never change
		 * them.
		 */
		public        double             lapMax          = 0;
		public        double             sessionAvg      = 0;
		public        int                nSession        = 0;
		public        double             sessionMax      = 0;
		public        ParameterType      t_avg           ;
		/**
		 * Averaging window in milliseconds, derived as (period in seconds - 1) * 1000. The default
		 * period of 3 gives 2000, and a period of 1 gives 0, which makes getData() return the
		 * latest point.
		 */
		public        int                T_AVG           = 0;

		public IListener<AvgResetEvent> mAvgResetEventListener;

		public Basic(String title) {this(title, 3);}
		public Basic(String title, int defaultPeriod)
		{  this.title = title;
			t_avg   = new ParameterType(null, defaultPeriod, 1.0, 60.0, 1.0, title + " Moving Window Average Period (s)", "", 0);
			T_AVG   = (t_avg.intValue() - 1) * 1000;
			// Zeroes the lap sum, count and maximum, the session ones, or both, when a reset event
			// arrives; the value buffer is left untouched.
			mAvgResetEventListener = new AvgResetEventListener()
			{  @Override public void onEvent(AvgResetEvent e)
				{  if(e.lap){lapAvg=0;nLap=0;lapMax=0;}
					if(e.session){sessionAvg=0;nSession=0;sessionMax=0;}
				}
			};
		}

		@Override public void close() {super.close(); if(mAvgResetEventListener!=null) mAvgResetEventListener.unregister();}

		@Override public void onClick(View v) {onClick(v,null);}

		/**
		 * Shows the measurement in a dialog. Its Average button opens a picker for t_avg and, on
		 * confirm, recomputes T_AVG and notifies change listeners so views redraw.
		 */
		public void onClick(final View v, View.OnClickListener l)
		{  MeasurementCell cell = (MeasurementCell) LayoutInflater.from(v.getContext()).inflate(R.layout.generic_measurement_cell, null);
			cell.connectMeasurement(this);
			if(l!=null) cell.setOnClickListener(l);
			Util.genericDialog(v.getContext(), null, cell, new DialogInterface.OnDismissListener() {
				@Override public void onDismiss(DialogInterface dialog){}
			},-1,-2, new Util.GenericButton("Average") {
				@Override public void onClick(View view)
				{
					ParameterPickerStandalone.createParameterInterface(v.getContext(), t_avg, new View.OnClickListener()
					{  @Override public void onClick(View view) {T_AVG = (t_avg.intValue()-1)*1000; notifyMeasurementChanged();}
					});
				}
			}).show();}

		/** Add a new data point to the measurement to be used for lap and session averaging
		 * @param t time stamp of data point
		 * @param y measurement value */
		public void add(long t, double y)
		{  synchronized (yData) {xData.add(t); yData.add(y); lapAvg+=y; sessionAvg+=y; nLap++; nSession++; lapMax=Math.max(y, lapMax); sessionMax=Math.max(y, sessionMax);
			// Removing index 0 drops the oldest point from both lists, which keeps xData and yData
			// aligned.
			if(N>0&&yData.size()>N){reject(0);}}
			notifyMeasurementChanged();}

		public final void reject(int i) {
			synchronized (yData) {xData .remove(i); yData.remove(i); }
		}

		/** @return moving window average over {@link #T_AVG}, or the most recent data point (examine {@link #yData} to dig deeper) */
		public Double getData()
		{
			synchronized (yData) {
				if(yData.isEmpty()) return null;

				if(T_AVG>0&&xData.size()>0)
				{  double  sum = 0;
					// dt starts at Long.MAX_VALUE, so the newest point is always summed and N is
					// never 0. The loop tests the previously summed timestamp, so the walk stops
					// only after summing a point at or before currT - T_AVG. With currT 10000,
					// T_AVG 2000 and timestamps 7000, 8500 and 9500, all three are averaged.
					long    dt = Long.MAX_VALUE;
					long currT = System.currentTimeMillis();
					// Counts the summed points and shadows the buffer capacity field N.
					int      N = 0;
					//NOTE assuming measurement entries are chronological
					for(int i=yData.size()-1; i>=0 && dt>currT-T_AVG; i--)
					{sum+=yData.get(i); dt=xData.get(i); N++;}
					return sum/N;
				}

				return yData.get(yData.size()-1);
			}
		}

		/**
		 * Returns NaN when no data has been added.
		 */
		@Override public double doubleValue() {return getData()==null ? (Double.NaN) : getData();}

		/**
		 * Returns 0 when the buffer is empty.
		 */
		public long getTimestamp() {synchronized (yData) {return  xData.isEmpty() ? 0 : xData.get(xData.size()-1);}}

		/**
		 * Returns 0 before any point in the current lap rather than dividing by zero.
		 */
		public double getLapAvg()   {return nLap     ==0?0:lapAvg    /nLap;}

		public double getSessionAvg() {return nSession==0?0:sessionAvg/nSession;}

		public double getLapMax() {return lapMax;}

		public double getSessionMax() {return sessionMax;}

		@Override public String getTitle()  {return title;}

		public DecimalFormat defaultFormat = Util.getDecimalFormat("0");

		public DecimalFormat getFormat() {return defaultFormat;}

		@Override public String getDisplayData()
		{
			 // With no data, 0 is formatted, so the display never shows blank text.
			 if(getData() != null) return getFormat().format(getData());
			 return getFormat().format(0);
		}

		@Override public boolean isPublic() {return true;}
	}

	public abstract static class BasicWithUnits<T> extends Basic<T> {
		/**
		 * Saves the imperial parameter and notifies listeners. The unit choice at run time comes
		 * from isImperial(), which reads the user setting on every call.
		 */
		public BasicWithUnits(MainService service, String title)  {
			super(title);

			ShiftController shiftController = service.getShiftController();
			shiftController.mDefaultParameters.mWorkoutParameters.imperial.save();
			ParameterType isImperial = shiftController.mDefaultParameters.mWorkoutParameters.imperial;
			notifyMeasurementChanged();
		}

		public boolean isImperial() {return XertUser.instance().showsImperial();}

		@Override
		public double getLapAvg() {return isImperial() ? super.getLapAvg() / 1.609344 : super.getLapAvg();}

		@Override
		public double getSessionAvg() {return isImperial() ? super.getSessionAvg() / 1.609344 : super.getSessionAvg();}

		@Override
		public double getLapMax() {return isImperial() ? super.getLapMax() / 1.609344 : super.getLapMax();}

		@Override
		public double getSessionMax()  {return isImperial() ? super.getSessionMax() / 1.609344 : super.getSessionMax();}

		@Override public String getTitle()  {return isImperial() ? imperialTitle() : metricTitle();}

		public abstract String imperialTitle();
		public abstract String metricTitle();

		@Override public String getUnit() {return isImperial() ? imperialUnit() : metricUnit();}

		/**
		 * Null means no unit label is shown.
		 */
		public String imperialUnit() {return null;}
		public String metricUnit() {return null;}

		@Override public String getDisplayData() {return isImperial() ? imperialData() : metricData();}

		public String imperialData() {
			if(getData() != null) return getFormat().format(getData() / 1.609344);

			return getFormat().format(0);
		}

		public String metricData() {return super.getDisplayData();}
	}

	public void onClick(View v) {}

	public String getSubtitle() {return null;}

	/**
	 * Upper-cases getTitle(), so it follows the units switch in BasicWithUnits.
	 */
	public String getTitleText() {return getTitle().toUpperCase();}

	public abstract String getTitle();

	public String getUnit() {return null;}

	public boolean format(TextView tv) {return false;}

	public void kick() {}

	public abstract String getDisplayData();

	public boolean isButton() {return false;}

	/**
	 * Throws unless a subclass such as Basic overrides it.
	 */
	public double doubleValue() {throw new UnsupportedOperationException();}

	public boolean isAvailable() {return true;}

	public IListener<T> getOnEventListener() {return null;}

	/** distinguishes public from internal measurement */
	public boolean isPublic() {return false;}
}
