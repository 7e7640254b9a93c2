/*
 * Bundles an action code, a target object and an int argument, and on run() casts the target to
 * the type that code expects and applies the argument to it. The codes cover text colors, a number
 * dialog, adapter item refreshes, a progress bar, a label, history loading, opening a selected
 * list entry, and publishing sensor readings. A target whose type does not match its code fails
 * with ClassCastException only when run() executes. Codes other than 0 through 12 all take the
 * default branch.
 */
package app.fitness.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.activities.list.DashboardFragment;
import app.callback.IntHandler;
import app.chart2.ChartUpdateListener;
import app.dialog.JsonNumberParser;
import app.home.HomeFragment;
import app.home.ui.AthleteListFragment;
import app.home.ui.ListRefreshListener;
import app.home.ui.MonitorAdapter;
import app.navigation.NavigationTarget;
import app.sensors2.BikePowerReceiver;
import app.sensors2.CadenceData;
import app.sensors2.DataSource;
import app.sensors2.DoubleConstant;
import app.sensors2.FitnessTrainerSensor;
import app.sensors2.HeartRateSensor;
import app.sensors2.SensorBase;
import app.service.ComponentDispatcher;
import app.tasks.UiTask;
import app.tracking.ActivityTracker;
import app.tracking.TrackerUpdate;
import app.trainer.WorkoutPlan;
import app.util2.PermissionHelper;
import singleton.StringResources;

import com.velvono.xertebc.R;
import com.velvono.xertebc.home.settings.UserOptionsActivity;
import com.google.android.material.sidesheet.SideSheetBehavior;

public final class ActionRunnable implements Runnable {
	
	public final int action;
	public final Object target;
	public final int argument;

	/**
	 * The first parameter becomes argument, not action: new ActionRunnable(5, 9, bar) sets bar's
	 * progress to 5.
	 */
	public ActionRunnable(int value, int action, Object target) {
		this.action = action;
		this.target = target;
		this.argument = value;
	}

	@Override
	public final void run() {
		switch (this.action) {
		case 0:
			// argument is used as a color int on every TextView in the array, so every element
			// must be non-null.
			for (int i = 0 ;  i < ((TextView[])target).length;  i++ ) {
				((TextView[])target)[i].setTextColor(argument);
			}
			break;
		case 1:
			UserOptionsActivity activity = (UserOptionsActivity) target;
			activity.getString(R.string.dashboard_max_v);
			// Keeps the dialog's starting value at 10 or more: an argument of 4 opens at 10, and
			// 35 opens at 35.
			int initialValue = Math.max(argument, 10);
			JsonNumberParser.showNumberDialog(activity, StringResources.getString( R.string.dashboard_max_v ),
					initialValue, 10, 100, 10, new ComponentDispatcher(4),
					new NavigationTarget(15, activity));
			break;
		case 2:
			((IntHandler)target).handle(argument);
			break;
		case 3:
			SideSheetBehavior<?> wr = ((SideSheetBehavior<?>)target);
			View expandedView = (View) wr.p.get();
			// The setter runs only when the behavior's view lookup returns a non-null view.
			if(expandedView!=null) { 
				wr.z( expandedView, argument, false);
			}
			break;
		case 4:
			((DashboardFragment)target).adapter.notifyItemChanged(argument);
			break;
		case 5:
			((HomeFragment)target).adapter.notifyItemChanged(argument);
			break;
		case 6:
			ActivityTracker at = (ActivityTracker)target;
			// The update is posted to the main thread only when the tracker has nothing pending;
			// otherwise this call is dropped, not queued.
			if (at.pending.size()==0) { 
				Runnable task = new TrackerUpdate(at, argument);
				PermissionHelper.runOnMainThread(task);
			}
			break;
			
		case 7:
			// Integer division maps the argument to a 1-based block of 1000: 0–999 gives 1 and
			// 2500 gives 3.
			Integer pos =  argument / 1000 + 1;
			((ChartUpdateListener)target).owner.loadHistory(pos);
			break;
		case 8:
		    // argument is the position of the selected entry.
		    ListRefreshListener listener = (ListRefreshListener) ((MonitorAdapter)target).source;
		    if(listener != null) {
		        // filteredResults wins when it is non-empty and holds the position; otherwise
		        // visibleAthletes is used, and the result is null if neither holds it. The
		        // keyboard is hidden even when no entry is found.
		        AthleteListFragment fragment = listener.fragment;
		        // Resolve the athlete from the visible list.
		        WorkoutPlan t = (fragment.filteredResults.size() > 0 && argument < fragment.filteredResults.size())
		                ? (WorkoutPlan) fragment.filteredResults.get(argument)
		                : (argument < fragment.visibleAthletes.size()
		                        ? (WorkoutPlan) fragment.visibleAthletes.get(argument) : null);

		        // Dismiss keyboard
		        ((InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
		                .hideSoftInputFromWindow(fragment.searchBox.getWindowToken(), 0);

		        // Open the selected entry after a short delay.
		        if(t != null) {
		            final WorkoutPlan fnal = t;
		            Runnable openAthlete = new UiTask(fragment, 1, fnal);
		            PermissionHelper.runDelayed(openAthlete, 300);
		        }
		    }
		    break;
		case 9:
			((ProgressBar) target).setProgress(argument);
			break;
		case 10:
			// An argument of 25 gives "Fake Power Boost (25)"; zero or a negative value gives
			// "Fake Power Boost (OFF)".
			String title = "Fake Power Boost";
			if( argument > 0 )
				title += " (" + argument + ")";
			else
				title += " (OFF)";

			((TextView)target).setText(title);
			break;
		case 11:
			SensorBase b = (FitnessTrainerSensor)target;
			// Cadence is published only when the trainer grants the CAD capability.
			if(b.requestCapability(DataSource.CAD)) {
				CadenceData data = new CadenceData( argument );
				data.publishWeak( b.serviceRef );
			}
			break;
		case 12:
			HeartRateSensor b2 = (HeartRateSensor)target;
			// The int argument is widened into a DoubleConstant and published only while heart
			// rate data is active.
			if(b2.heartRateData.isActive()) { 
				DoubleConstant data = new DoubleConstant( argument );
				data.publishWeak( b2.serviceRef );
			}
			break;
			
		default:
			// Unlike case 11, this branch publishes cadence without a capability check.
			BikePowerReceiver b3 = (BikePowerReceiver)target;
			CadenceData data = new CadenceData( argument );
			data.publishWeak( b3.serviceRef );
			break;
		}
	}
	
	
}
