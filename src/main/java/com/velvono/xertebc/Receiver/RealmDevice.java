/*
 * Realm model for a stored device. It holds its keys, display name, device and connection type as
 * strings, the capabilities it offers and those selected as string lists, and an optional link to
 * another RealmDevice. Each realmGet$/realmSet$ pair implements the generated proxy interface by
 * reading or writing the matching public field directly.
 */
package com.velvono.xertebc.Receiver;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_velvono_xertebc_Receiver_RealmDeviceRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmDevice extends RealmObject implements com_velvono_xertebc_Receiver_RealmDeviceRealmProxyInterface {

    /**
     * Injects the object context first when the instance is a proxy, then sets defaults: no
     * associated device and empty, non-null capability lists.
     */
    public RealmDevice() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$associated_device(null);
        this.realmSet$capabilities(new RealmList<String>());
        this.realmSet$selected_capabilities(new RealmList<String>());
    }

    public String key;
    public String device_key;
    public String display_name;
    public String device_type;
    public String connection_type;
    /**
     * Capabilities are kept as strings rather than sensor enum values.
     */
    public RealmList<String> capabilities;
    /**
     * The subset of capabilities chosen for use, also stored as strings and separate from the
     * offered list.
     */
    public RealmList<String> selected_capabilities;
    /**
     * Optional link to another stored device; null unless set after construction.
     */
    public RealmDevice associated_device;

    @Override
    @SuppressWarnings("unused")
    public String realmGet$key() {
        return this.key;
    }
    @Override
    @SuppressWarnings("unused")
    public void realmSet$key(String x) {
        this.key = x;
    }

    @Override
    @SuppressWarnings("unused")
    public String realmGet$device_key() {
        return this.device_key;
    }

    @Override
    @SuppressWarnings("unused")
    public void realmSet$device_key(String x) {
        this.device_key = x;
    }

    @Override
    public String realmGet$display_name() {
        return this.display_name;
    }

    @Override
    public void realmSet$display_name(String x) {
        this.display_name = x;
    }

    @Override
    public String realmGet$device_type() {
        return this.device_type;
    }

    @Override
    public void realmSet$device_type(String x) {
        this.device_type = x;
    }

    @Override
    public String realmGet$connection_type() {
        return this.connection_type;
    }

    @Override
    public void realmSet$connection_type(String x) {
        this.connection_type = x;
    }

    @Override
    public RealmList<String> realmGet$capabilities() {
        return this.capabilities;
    }

    @Override
    public void realmSet$capabilities(RealmList x) {
        this.capabilities = x;
    }

    @Override
    @SuppressWarnings("unused")
    public RealmList<String> realmGet$selected_capabilities() {
        return this.selected_capabilities;
    }

    @Override
    @SuppressWarnings("unused")
    public void realmSet$selected_capabilities(RealmList x) {
        this.selected_capabilities = x;
    }

    @Override
    @SuppressWarnings("unused")
    public RealmDevice realmGet$associated_device() {
        return this.associated_device;
    }

    @Override
    @SuppressWarnings("unused")
    public void realmSet$associated_device(RealmDevice x) {
        this.associated_device = x;
    }
}
