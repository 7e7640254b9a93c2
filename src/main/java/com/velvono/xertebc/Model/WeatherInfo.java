/*
 * Persists a weather response as one unparsed JSON string in a Realm object. The accessor pair
 * lets Realm's proxy read and write json, and the constructor gives proxy instances their Realm
 * context.
 */
package com.velvono.xertebc.Model;

import io.realm.RealmObject;
import io.realm.com_velvono_xertebc_Model_WeatherInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 *   Just save whole weather JSON object
*/

public class WeatherInfo extends RealmObject implements com_velvono_xertebc_Model_WeatherInfoRealmProxyInterface {

    public WeatherInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$json() {
        return json;
    }

    @Override
    public void realmSet$json(String json) {
        this.json = json;
    }

    public String json;
}
