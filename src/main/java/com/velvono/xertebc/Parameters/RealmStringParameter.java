/*
 * Realm-stored text parameter in a category, keyed uniquely by its display label.
 */
package com.velvono.xertebc.Parameters;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmStringParameter extends RealmObject
{
    public String category;
    @PrimaryKey
    public String displayLabel;
    public String val;
}
