// Stand-in for Realm (its AAR needs native code): the accessors RealmDataPoint implements.
package io.realm;

public interface com_velvono_xertebc_web_api_interface_RealmDataPointRealmProxyInterface {
    byte[] realmGet$payload();
    long realmGet$timestamp();
    void realmSet$payload(byte[] payload);
    void realmSet$timestamp(long timestamp);
}
