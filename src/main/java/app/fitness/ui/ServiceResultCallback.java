/*
 * Serves two kinds of target with one class, chosen by which callback fires. onResult3 stores
 * beepOff under "intervalBeepOff" and updates the options row. onResult re-registers a grid
 * fragment on each configured data field and pushes current values into its MetricCell2 cells. In
 * onResult, the beepOff flag decides whether the fragment is re-attached and whether values are
 * written.
 */
package app.fitness.ui;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.home.settings.UserOptionsActivity;

import app.callback.ResultCallback;
import app.callback.ResultCallback3;
import app.fragment.callbacks.ResponseHandler;
import app.metric.MetricKey;
import app.recording.display.RecordingDisplayConfig;
import ui.datafield.DataField;

public final class ServiceResultCallback implements ResultCallback3, ResultCallback, callback.ResultCallback {
	public final Object target; // MetricGridFragment or UserOptionsActivity
	public final boolean beepOff;

	
	public ServiceResultCallback(Object gridFragment, boolean beepOff) {
		this.target = gridFragment;
		this.beepOff = beepOff;
	}
	
	@Override
	public void onResult3(ResponseHandler pref) {
		UserOptionsActivity activity = (UserOptionsActivity)this.target;
		boolean value = beepOff;			  
		pref.putBoolean("intervalBeepOff", value);
		activity.updateIntervalRow( value );
	}

	@Override
	public void onResult(Object ss) {
		final MainService service = (MainService)ss;
		// The cast runs before the null check, so a target of the wrong type throws even when
		// service is null.
		MetricGridFragment fragment = (MetricGridFragment)this.target;
		if( service==null ) 
			return;

		// Re-register the fragment on each data field and push the current values into the cells.
		if( fragment.config != null && fragment.refreshEnabled ) {

		  for( MetricKey mtrs : (java.util.ArrayList<MetricKey>) fragment.config.items ) {
			String key = mtrs.resolveKey();
			DataField f = service.getDataField(key);
			// A missing data field skips only that item; below, a missing cell ends the whole
			// method, so later items are not processed.
			if( f==null ) continue;

			// Removing first and re-adding only when beepOff is true leaves the fragment detached
			// from every processed field when the flag is false.
			f.removeListener( fragment );
			if(this.beepOff) f.addListener( fragment );
			if(fragment.refreshEnabled) {
				CellEntry entry = (CellEntry) fragment.cellsByKey.get(key);
				if( entry == null ) return;
				BaseCell baseCell = entry.cell;
				if( baseCell instanceof MetricCell2 ) {
					MetricCell2 cl = (MetricCell2)baseCell;

					if(beepOff) {
						String value = f.getDisplayValue(baseCell.metric);
						cl.setValueText( value );
						if( f.isAnalysable() )
							fragment.pendingSessions.put( f.getTag(), System.currentTimeMillis() );

						// Unit text is pushed only for metrics that RecordingDisplayConfig reports
						// as excluded.
						if( RecordingDisplayConfig.isExcluded(mtrs) ) {
							String unit = f.getUnitFor(mtrs);
							cl.setInfoText( unit );
						}
					}
				}
			}
			
		  }
		}
		
	}
}
