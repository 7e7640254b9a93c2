package app.sensors2;

/**
 * Callback that receives a {@link ControlMode}.
 */
public interface ResultCallback {
	
	/**
	 * Invoked with a {@link ControlMode}.
	 *
	 * @param result the ControlMode
	 */
	void onResult(ControlMode result);
}
