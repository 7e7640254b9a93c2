/*
 * Realm record that keeps miscellaneous persisted info as one JSON string.
 */
package com.velvono.common.store;

import io.realm.RealmObject;

public class XertInfo extends RealmObject {
    public String json;
}
