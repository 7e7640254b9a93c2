/*
 * Realm model holding a stored login: a key, access and refresh tokens, an expiry value and a
 * groups byte array. Its realmGet$/realmSet$ accessors implement Realm's proxy interface by plain
 * field access. The constructor injects Realm's object context when the instance is a proxy.
 * toString shows the key, both tokens and the expiry, but leaves out groups.
 */
package com.velvono.xertebc.web_api_interface;

import io.realm.RealmObject;
import io.realm.com_velvono_xertebc_web_api_interface_RealmAuthRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmAuth extends RealmObject
        implements com_velvono_xertebc_web_api_interface_RealmAuthRealmProxyInterface {

    public RealmAuth() {
        // Only proxies created by Realm carry an object context, so plain instances built with new
        // skip this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String toString() {
        return "RealmAuth{" +
                "key='" + realmGet$key() + '\'' +
                ", access_token='" + realmGet$access_token() + '\'' +
                ", refresh_token='" + realmGet$refresh_token() + '\'' +
                ", expires_at=" + realmGet$expires_at() +
                '}';
    }

    public String key;

    public String access_token;

    public String refresh_token;

    public long expires_at;

    /**
     * The getter and setter pass the same array reference through, with no copy.
     */
    public byte[] groups;

    @Override
    public String realmGet$access_token() { return access_token; }

    @Override
    public long realmGet$expires_at() { return expires_at; }

    @Override
    public byte[] realmGet$groups() { return groups; }

    @Override
    public String realmGet$key() { return key; }

    @Override
    public String realmGet$refresh_token() { return refresh_token; }

    @Override
    public void realmSet$access_token(String access_token) { this.access_token = access_token; }

    @Override
    public void realmSet$expires_at(long expires_at) { this.expires_at = expires_at; }

    @Override
    public void realmSet$groups(byte[] groups) { this.groups = groups; }

    @Override
    public void realmSet$key(String key) { this.key = key; }

    @Override
    public void realmSet$refresh_token(String refresh_token) { this.refresh_token = refresh_token; }
}
