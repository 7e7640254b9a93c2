/*
 * In-memory description of a device: its transport, id and type strings, the sensor sources it
 * offers and has selected, a synchronized state value, and timing fields. getKey joins deviceId
 * and extra, and matches compares the transport category and then the keys. Persistence goes
 * through CachedDevice rows keyed by that key plus the current session id, with saveToRealm
 * writing, loadFromRealm reading and removeFromRealm deleting. toRecord copies the device into a
 * DeviceRecord, promoting an available, connected device to STATE_CONNECTED in the copy.
 */
package app.sensors2;

import io.realm.OrderedRealmCollectionSnapshot;
import io.realm.Realm;
import io.realm.RealmQuery;

import app.sensors.SensorDeviceList;
import app.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

public abstract class SavedDevice {
	
	/**
	 * Null until setAvailableSensors is given a list. setSensorSelected and saveToRealm both
	 * dereference it.
	 */
	public ArrayList<DataSource> availableSensors = null;
	public ArrayList<DataSource> selectedSensors = new ArrayList<DataSource>();
	public String name = "NULL";
	public String deviceId = "NULL";
	public String transport = "NULL";
	public String extra = "";
    public String parentKey = null;

    /**
     * Holds one of the STATE_ constants and is read and written only through the synchronized
     * accessors below.
     */
    public int state;
	public long lastUpdated;
	/**
	 * Starting at -1 makes the first isUpdateDue call return true.
	 */
	public long lastCheck = -1;
	public boolean connected;
    
	public SavedDevice() {
		this.lastUpdated = System.currentTimeMillis();
		this.connected = false;
		// New devices start disconnected, in STATE_AVAILABLE.
		setState(SavedDevice.STATE_AVAILABLE);
	}

    /**
     * The is* methods compare transport against these strings with equals, so a null transport
     * matches none of them.
     */
    public static final String MAC_TRANSPORT = "MAC";
    public static final String ANT_CABLE_TRANSPORT = "ANT_CABLE";
    public static final String ANT_NUMBER_TRANSPORT = "ANT_NUMBER";
    public static final String ANT_NUMBER_RAW_TRANSPORT = "ANT_NUMBER_RAW";
    public static final String KAROO_TRANSPORT = "KAROO";
    public static final String FAKE_TRANSPORT = "FAKE";

    public static final String GPS_SPEED_ID = "GPS_SPEED";
	public static final int STATE_AVAILABLE	= 1;
	public static final int STATE_CONNECTED	= 3;
    public static final int STATE_SELECTED 	= 4;

    public DeviceRecord toRecord() {
        DeviceRecord rec = new DeviceRecord();
        rec.name = this.name;
        rec.deviceId = this.deviceId;
        rec.transport = this.transport;
        rec.extra = this.extra;
        rec.connected = this.connected;
        rec.parentKey = this.parentKey;
        rec.lastUpdated = this.getLastUpdated();
        rec.setState(this.getState());
        // Only the copy is promoted. The source keeps its own state.
        if (rec.getState() == SavedDevice.STATE_AVAILABLE && rec.connected)
            rec.setState(SavedDevice.STATE_CONNECTED);
        rec.setAvailableSensors(this.availableSensors);
        rec.setSelectedSensors(this.selectedSensors);
        return rec;
    }

	public final String getKey() {
		// The parts are joined with no separator. For example, deviceId "12345" and extra "120"
		// give "12345120".
		return deviceId + extra;
	}
	
	public final boolean matches(SavedDevice theDevice) {
		if (theDevice == null)
			return false;
		String k1 = this.getKey();
		String k2 = theDevice.getKey();
		boolean m = false;
		if (this.isMac() && theDevice.isMac())
			m = true;
		else if (this.isAntCable() && theDevice.isAntCable())
			m = true;
		else if (this.isAntNumber() && theDevice.isAntNumber())
			m = true;
		else if (this.isAntNumberRaw() && theDevice.isAntNumberRaw())
			m = true;
        else if (this.isFake() && theDevice.isFake())
            m = true;
        else if (this.isKaroo() && theDevice.isKaroo())
            m = true;
		// Both devices must share a transport category, then this key must contain the other's.
		// "12345120" contains "12345", so the match holds one way but not the reverse.
		return m && k1.contains(k2);
	}
	
	public final boolean isMac() {
        return MAC_TRANSPORT.equals(transport);
	}
	public final boolean isAntDevice() {
		return isAntCable() || isAntNumber() || isAntNumberRaw();
	}
	public final boolean isAntNumber() {
        return ANT_NUMBER_TRANSPORT.equals(transport);
	}
	public final boolean isAntNumberRaw() {
        return ANT_NUMBER_RAW_TRANSPORT.equals(transport);
	}
	public final boolean isAntCable() {
        return ANT_CABLE_TRANSPORT.equals(transport);
	}
    public final boolean isFake() { return FAKE_TRANSPORT.equals(transport); }
    public final boolean isKaroo() { return KAROO_TRANSPORT.equals(transport); }
    public final boolean isGpsSpeed() {
        return this.isFake() && GPS_SPEED_ID.equals(deviceId);
    }
	
	public final boolean isConnected() {
		// True only for STATE_AVAILABLE (1). A device in STATE_CONNECTED (3) returns false.
		return this.getState() == STATE_AVAILABLE;
	}
	
	public final boolean isPaired() {
		return this.getState() == STATE_SELECTED;
	}
	
	/**
	 * Every call refreshes lastUpdated, but it returns true at most once per 2000 ms. With
	 * lastCheck at 1000, a call at 2500 returns false, while one at 3001 returns true and sets
	 * lastCheck to 3001.
	 */
	public final synchronized boolean isUpdateDue() {
		long now = System.currentTimeMillis();
		lastUpdated = now;
		if (now > lastCheck + CHECK_PERIOD) {
			lastCheck = now;
			return true;
		}
		return false;
	}
	

	private final static long CHECK_PERIOD = 2 * 1000;
	
	/**
	 * Sources the device does not offer are ignored, and a source already selected is not added
	 * twice.
	 */
	public final void setSensorSelected(DataSource theSource, boolean theState) {
		if (!availableSensors.contains(theSource))
			return;
		if (theState && !selectedSensors.contains(theSource)) {
			selectedSensors.add(theSource);
		} else if (!theState && selectedSensors.contains(theSource)) {
			selectedSensors.remove(theSource);
		}
	}
	public final void setSelectedSensors(ArrayList<DataSource> theSensors) {
		// Copies the list, so later changes to the caller's list do not reach this device. A null
		// argument throws.
		selectedSensors = new ArrayList<DataSource>(theSensors);
	}
	public final void setAvailableSensors(List<DataSource> theSensors) {
		if (theSensors == null)
			availableSensors = null;
		else
			availableSensors = new ArrayList<DataSource>(theSensors);
	}
    public int getDeviceNumber() {
        try {
            // Returns -1 when deviceId is not a decimal integer, such as the default "NULL".
            return Integer.parseInt(deviceId);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
	
	
	
	public String getName() {
        return name;
    }

    @Override
    public final String toString() {
		// Builds a temporary record with only the identity fields for the name lookup. ANT devices
		// get a second line showing their device number.
		DeviceRecord lastKey = new DeviceRecord();
        lastKey.name = name;
        lastKey.deviceId = deviceId;
        lastKey.transport = transport;
        lastKey.extra = extra;
        String s = SensorDeviceList.getDeviceName(lastKey);
        if (isAntDevice()) {
            s += System.getProperty("line.separator");
            s += "    ANT: " + getDeviceNumber();
        }
		return s;
	}
	
	public final void loadFromRealm(CachedDevice theDevice) {
		this.name = theDevice.getName();
		this.deviceId = theDevice.getDeviceId();
		this.transport = theDevice.getTransport();
		this.extra = theDevice.getExtra();
        // Built the same way as getKey, from the parent's deviceId followed by its extra.
        this.parentKey = theDevice.getParent() == null ? null : theDevice.getParent().getDeviceId() + theDevice.getParent().getExtra();

		ArrayList<DataSource> selected = new ArrayList<DataSource>();
		for (String s : theDevice.getActiveSensors()) {
			// valueOf throws IllegalArgumentException for a stored name that is not an exact
			// DataSource constant name.
			selected.add(DataSource.valueOf(s));
		}
		this.setSelectedSensors(selected);
	}
	
	public final synchronized void saveToRealm() {
		this.connected = true;
		// Appending the session id gives each session its own row for the same device.
		String appSession = SessionManager.getInstance().getCurrentSession().getSessionId();
		Realm r = Realm.getDefaultInstance();
        r.beginTransaction();
        RealmQuery<CachedDevice> query = r.where(CachedDevice.class);
        query.equalTo("key", this.getKey() + appSession);
        CachedDevice device = query.findFirst();
        if (device == null) {
        	device = r.createObject(CachedDevice.class, this.getKey() + appSession);
        }
        device.setConnectionKey(appSession);
        device.setTransport(this.transport);
        device.setDeviceId(this.deviceId);
        device.setName(this.name);
        device.setExtra(this.extra);
        // Both lists are cleared before refilling, so the row reflects only the current in-memory
        // sensors.
        device.getSensors().clear();
        device.getActiveSensors().clear();
        
        for (DataSource ds : availableSensors)
        	device.getSensors().add(ds.toString());
        
        for (DataSource ds : selectedSensors)
        	device.getActiveSensors().add(ds.toString());
        
        // mirror the selected sensors into the parent device
        if (device.getParent() != null) {
            device.getParent().getActiveSensors().clear();
            for (DataSource ds : selectedSensors)
                device.getParent().getActiveSensors().add(ds.toString());
        }
        
        // Everything above is one transaction. The instance is closed only after the commit.
        r.commitTransaction();
        r.close();
	}
	
	public final synchronized void removeFromRealm() {
		this.connected = false;
		String appSession = SessionManager.getInstance().getCurrentSession().getSessionId();
	    Realm r = Realm.getDefaultInstance();
	    r.beginTransaction();
	    RealmQuery<CachedDevice> query = r.where(CachedDevice.class);
        query.equalTo("key", this.getKey() + appSession);
        // Iterating a snapshot keeps the loop stable while rows are deleted. Each row's parent is
        // deleted before the row itself.
        OrderedRealmCollectionSnapshot<CachedDevice> devices = query.findAll().createSnapshot();
        for (CachedDevice device : devices) {
        	if (device.getParent() != null) {
        		device.getParent().deleteFromRealm();
        	}
        	device.deleteFromRealm();
        }
	    r.commitTransaction();
	    r.close();
	}

	public synchronized int getState() {
		return state;
	}

	public synchronized void setState(int state) {
		this.state = state;
	}

	public long getLastUpdated() {
		return lastUpdated;
	}

    /**
     * True only when this object is a ConnectedDeviceCounter.
     */
    public boolean isSpecialized() {
        return this instanceof ConnectedDeviceCounter;
    }
}
