// In place of the accessor interface that Realm's annotation processor generates for the app's
// RealmDevice model (the processor does not run here): the accessors RealmDevice implements.
package io.realm;

import com.velvono.xertebc.Receiver.RealmDevice;

public interface com_velvono_xertebc_Receiver_RealmDeviceRealmProxyInterface {
    String realmGet$key();
    void realmSet$key(String x);
    String realmGet$device_key();
    void realmSet$device_key(String x);
    String realmGet$display_name();
    void realmSet$display_name(String x);
    String realmGet$device_type();
    void realmSet$device_type(String x);
    String realmGet$connection_type();
    void realmSet$connection_type(String x);
    RealmList realmGet$capabilities();
    void realmSet$capabilities(RealmList x);
    RealmList realmGet$selected_capabilities();
    void realmSet$selected_capabilities(RealmList x);
    RealmDevice realmGet$associated_device();
    void realmSet$associated_device(RealmDevice x);
}
