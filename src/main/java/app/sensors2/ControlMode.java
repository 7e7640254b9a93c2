package app.sensors2;

import data.store.AttributeStore;

/**
 * Resistance control attached to a {@link DeviceRecord}.
 */
public abstract class ControlMode {
	
	public static final AttributeStore MODE_CODEC = new AttributeStore(2);

	public DeviceRecord controller;


	/**
	 * Sets the resistance of the controlling device to the specified level.
	 *
	 * @param level int; a resistance level
	 */
	public abstract void setResistance(int level);
}
