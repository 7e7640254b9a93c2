/*
 * Realm-stored pair of a name and a numeric value, with no primary key.
 */
package com.velvono.xertebc.Parameters;

import io.realm.RealmObject;

public class PicklistPair extends RealmObject
{
    public String name;
    public double val;
}
