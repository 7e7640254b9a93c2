// Stand-in for Realm (its AAR needs native code): the accessors RealmAuth implements.
package io.realm;

public interface com_velvono_xertebc_web_api_interface_RealmAuthRealmProxyInterface {
    String realmGet$access_token();
    long realmGet$expires_at();
    byte[] realmGet$groups();
    String realmGet$key();
    String realmGet$refresh_token();
    void realmSet$access_token(String access_token);
    void realmSet$expires_at(long expires_at);
    void realmSet$groups(byte[] groups);
    void realmSet$key(String key);
    void realmSet$refresh_token(String refresh_token);
}
