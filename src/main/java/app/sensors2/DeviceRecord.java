/*
 * SavedDevice subtype with no added state, created by toRecord and toString.
 */
package app.sensors2;

public class DeviceRecord extends SavedDevice {

	public DeviceRecord() {
		super();
	}

}
