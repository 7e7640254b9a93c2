/*
 * Builds, once when the class loads, a table from each RealmFieldType ordinal to a case number
 * from 1 to 11 for the list field types, so code can switch on an int to branch on a list type.
 * The array is sized to every enum constant, so every non-list type keeps the default 0.
 */
package app.ride.data;

import io.realm.RealmFieldType;

public abstract class ListFieldTypeMap {
    // Ordinal lookup table for switches over list field types
    public static final int[] $SwitchMap$io$realm$RealmFieldType;

    static {
        int[] map = new int[RealmFieldType.values().length];
        // Each entry has its own try so that a constant absent from the Realm library at run time,
        // which raises NoSuchFieldError, is skipped and leaves its slot at 0 while the remaining
        // entries still fill in.
        try {
            map[RealmFieldType.INTEGER_LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[RealmFieldType.BOOLEAN_LIST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[RealmFieldType.STRING_LIST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[RealmFieldType.BINARY_LIST.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[RealmFieldType.DATE_LIST.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[RealmFieldType.FLOAT_LIST.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[RealmFieldType.DOUBLE_LIST.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[RealmFieldType.DECIMAL128_LIST.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            map[RealmFieldType.OBJECT_ID_LIST.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            map[RealmFieldType.UUID_LIST.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            map[RealmFieldType.MIXED_LIST.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$realm$RealmFieldType = map;
    }
}
