/*
 * Realm-stored copy of a device for one session, holding its transport, id and type strings, the
 * sensor names it offers, the names it has active, and an optional parent row.
 * SavedDevice.saveToRealm finds or creates a row by key, fills these fields, and loadFromRealm
 * reads them back into memory.
 */
package app.sensors2;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class CachedDevice extends RealmObject {
	
	public CachedDevice parent;
	public RealmList<String> sensors;
	public RealmList<String> activeSensors;
	public String extra;
	public String deviceId;
	public String transport;
	public String name;
	/**
	 * saveToRealm looks rows up by this field, with a value of device id plus extra plus session
	 * id, and passes that same value to createObject as the primary key.
	 */
	public String key;
    public String connectionKey;
	/**
	 * When the instance is a Realm proxy, its object context is injected before the setters run.
	 * The parent is then cleared and both lists start empty, so saveToRealm can call clear() and
	 * add() on them without a null check.
	 */
	public CachedDevice() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
		setParent(null);
		setSensors(new RealmList<String>());
		setActiveSensors(new RealmList<String>());
	}
	public void setParent(CachedDevice theParent) {
		this.parent = theParent;
	}
	public void setConnectionKey(String theConnectionKey) {
	    this.connectionKey = theConnectionKey;
	}
	public void setActiveSensors(RealmList<String> theActiveSensors) {
		this.activeSensors = theActiveSensors;
	}
	public void setKey(String theKey) {
		this.key = theKey;
	}
	public void setName(String theName) {
		this.name = theName;
	}
	public void setTransport(String theTransport) {
		this.transport = theTransport;
	}
	public void setDeviceId(String theDeviceId) {
		this.deviceId = theDeviceId;
	}
	public void setExtra(String theExtra) {
		this.extra = theExtra;
	}
	public void setSensors(RealmList<String> theSensors) {
		this.sensors = theSensors;
	}
	public CachedDevice getParent() {
		return parent;
	}
	public String getConnectionKey() {
	    return connectionKey;
	}
	public RealmList<String> getActiveSensors() {
		return activeSensors;
	}
	public String getKey() {
		return key;
	}
	public String getName() {
		return name;
	}
	public String getTransport() {
		return transport;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public String getExtra() {
		return extra;
	}
	public RealmList<String> getSensors() {
		return sensors;
	}
}
