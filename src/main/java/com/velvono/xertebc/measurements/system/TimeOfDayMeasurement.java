/*
 * Shows the current wall-clock time, redrawn each time OneSecondTimer fires. In 12-hour mode the
 * digits go in the data slot and the AM/PM marker goes in the unit slot. The sunrise and sunset
 * tiles use the static formatters to split their own time strings the same way.
 */
package com.velvono.xertebc.measurements.system;

import com.velvono.common.system.OneSecondTimer;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.Util;

import java.text.DateFormat;
import java.util.Date;

public class TimeOfDayMeasurement extends Measurement {
	public DateFormat timeFormatter;

    public TimeOfDayMeasurement() {
    	// SHORT style gives hours and minutes only, formatted for the device locale.
    	timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT);
        OneSecondTimer.listen(()-> {
            notifyMeasurementChanged();
        }, true);
    }
    
    @Override
    public String getTitle() {
    	if(UI.isTinyScreen()) {
    		return "T. of Day"; //Tiny Screen
    	} else {
    		return "Time of Day";
    	}

    }
    

    /**
     * Each call reads a fresh Date, so the data and unit slots are formatted separately.
     */
    public final String timeString() {
        Date d = new Date();
    	String timeStr = timeFormatter.format(d);
    	return timeStr;
    }
    
    @Override
    public String getDisplayData() {
    	String timeStr = timeString();
    	return formattedTime(timeStr);
    }
    
    @Override
    public String getUnit() {
    	String timeStr = timeString();
    	return formattedUnit(timeStr);
    }
        
    public static String formattedTime(String timeStr) {
    	
    	if(Util.isUsing24TimeFormat()) {
    		return timeStr;
    	} else {
            // Drop the am/pm part that follows the last space
    		int spaceIndex = timeStr.lastIndexOf((char)32);
    		
    		if(spaceIndex != -1) {
    			return timeStr.substring(0, spaceIndex).trim();
    		} else {
    			return timeStr;
    		}
    	}
    }
    
    public static String formattedUnit(String timeStr) {
    	if(Util.isUsing24TimeFormat()) {
    		return "";
    	} else {
    		return Util.amPMFromTimeString(timeStr);
    	}
    }
}
