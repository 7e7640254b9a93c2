/*
 * Calls ShiftController.TimeToExhaustion at the workout's configured ttePower, using the athlete's
 * Pmax and the FatigueMeasurement's current wexp, hie and tp. The same calculation feeds both the
 * plain display text and a colored TextView rendering.
 */
package com.velvono.xertebc.measurements.xert;

import android.widget.TextView;

import com.velvono.xertebc.Fatigue.FatigueMeasurement;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.ShiftController;
import com.velvono.xertebc.Util;

public class TTEMeasurement extends Measurement {

	public ShiftController shiftController;
	public FatigueMeasurement fatigueMeasurement;

    public TTEMeasurement(FatigueMeasurement fatigueMeasurement) {
        this.fatigueMeasurement = fatigueMeasurement;
        // The controller is taken once here, but its parameters are read again on every call, so
        // changes to ttePower or Pmax appear on the next redraw.
        this.shiftController = fatigueMeasurement.getShiftController();
    }
    
    @Override
    public String getTitle() {
        // A ttePower of 300 gives the title "300W TTE".
        return shiftController.mDefaultParameters.mWorkoutParameters.ttePower.intValue()+"W TTE";
    }
    
    /**
     * Writes the result straight into the view, colored by wexpColorFormat from wexp and hie;
     * unlike value(), it applies no NaN check.
     */
    @Override
    public boolean format(TextView view) {
        double Pmax = this.shiftController.mDefaultParameters.mAthleteParameters.Pmax.doubleValue();
        double wexp = fatigueMeasurement.getWexp();
		double hie = fatigueMeasurement.getHie();
		double tp = fatigueMeasurement.getTp();
		double tte = this.shiftController.TimeToExhaustion(shiftController.mDefaultParameters.mWorkoutParameters.ttePower, Pmax, tp, wexp, hie);
		FatigueMeasurement.wexpColorFormat(Util.formatTime(tte),wexp,hie,view);
        return true;
    }
            
    @Override
    public String getDisplayData() {
    	double t = this.value();
    	// value() turns NaN into 0, so both a NaN result and a true zero show "--".
    	if(t == 0) {
    		return "--";
    	} else {
    		return Util.formatTime(t);
    	}
    }

	public final double value() {
		double Pmax = this.shiftController.mDefaultParameters.mAthleteParameters.Pmax.doubleValue();
		double wexp = fatigueMeasurement.getWexp();
		double hie = fatigueMeasurement.getHie();
		double tp = fatigueMeasurement.getTp();
		double value = this.shiftController.TimeToExhaustion(shiftController.mDefaultParameters.mWorkoutParameters.ttePower, Pmax, tp, wexp, hie);
		if(Double.isNaN(value)) {
			return 0.0d;
		} else {
			return value;
		}
	}

	@Override
    public boolean isPublic() {
    	return true;
    }
}
