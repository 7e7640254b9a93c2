// Stand-in for Realm (its AAR needs native code): the accessors WeatherInfo implements.
package io.realm;

public interface com_velvono_xertebc_Model_WeatherInfoRealmProxyInterface {
    String realmGet$json();
    void realmSet$json(String json);
}
