/*
 * Realm-stored numeric parameter in a category, keyed uniquely by its display label.
 */
package com.velvono.xertebc.Parameters;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmParameter extends RealmObject
{
    public String category;
    @PrimaryKey
    public String displayLabel;
    public double val;
}
