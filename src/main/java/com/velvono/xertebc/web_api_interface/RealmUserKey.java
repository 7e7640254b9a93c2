/*
 * Realm-stored pair of a username and its salt string.
 */
package com.velvono.xertebc.web_api_interface;

import io.realm.RealmObject;

public class RealmUserKey extends RealmObject {
    public String username;
    public String salt;

    public RealmUserKey() {}
}
