package com.velvono.xertebc.Parameters;

import io.realm.RealmObject;

/**
 * Same shape as RealmParameter, but the value is a String.
 */
public class RealmStringParameter extends RealmObject
{
    public String category;
    public String displayLabel;
    public String val;
}
