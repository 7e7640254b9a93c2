package app.sensors2;

import com.velvono.xertebc.MainService;

public abstract class TimedDeviceHandler extends BaseSensorDevice {

	public long lastSeenMillis = -1L;
	
	
	
	/**
	 * Constructor
	 * 
	 * @param service the main service
	 */
	public TimedDeviceHandler(MainService service) {
		super(service);
	}
}
