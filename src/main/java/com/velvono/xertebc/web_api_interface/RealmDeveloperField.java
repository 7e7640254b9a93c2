/*
 * Defines the fixed set of extra data fields as a Realm-stored record holding an id, a base type,
 * a field size, a name and units. The nested Definition enum lists the known fields with their
 * values. The constructor taking a Definition copies those five values into the persisted fields,
 * so one record can be saved per constant.
 */
package com.velvono.xertebc.web_api_interface;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmDeveloperField extends RealmObject {
    /**
     * The enum ids run from 0 to 8 with no repeats, so records built from different constants
     * never share a primary key.
     */
    @PrimaryKey
    public byte id;
    public byte base_type;
    public byte field_size;
    public String name;
    public String units;

    /**
     * Realm needs this public no-argument constructor to create instances itself.
     */
    public RealmDeveloperField() {}

    // Realm's accessors; on managed objects its generated proxy overrides them.
    public byte realmGet$id() { return id; }
    public byte realmGet$base_type() { return base_type; }
    public byte realmGet$field_size() { return field_size; }
    public String realmGet$name() { return name; }
    public String realmGet$units() { return units; }
    /**
     * Copies every value from the chosen constant, so the record matches its enum entry field for
     * field.
     */
    public RealmDeveloperField(Definition d) {
        this.id = d.id;
        this.base_type = d.base_type;
        this.field_size = d.field_size;
        this.name = d.name;
        this.units = d.units;
    }

    public enum Definition {
        MPA((byte)0x0, "MPA", "watts"),
        STRAIN((byte)0x1, "str", "kilojoules"),
        FOCUS((byte)0x2, "foc", "seconds"),
        TARGET_POWER((byte)0x3, "tgt", "watts"),
        POWERMATCH_SLOPE((byte)0x4, "pm", ""),
        POWERMATCH_INTERCEPT((byte)0x5, "pb", ""),
        POWERMATCH_TARGET((byte)0x6, "ptgt", "w"),
        POWERMATCH_EXTERNAL_POWER((byte)0x7, "px", "w"),
        POWERMATCH_TRAINER_POWER((byte)0x8, "ptp", "w");

        public final byte id;
        public final byte base_type;
        public final byte field_size;
        public final String name;
        public final String units;

        /**
         * The id arrives as an int and is narrowed to a byte; every id listed fits in that range.
         */
        private Definition(int id, byte baseType, byte fieldSize, String name, String units) {
            this.id = (byte)id;
            this.base_type = baseType;
            this.field_size = fieldSize;
            this.name = name;
            this.units = units;
        }

        /**
         * Fills in base type 0x88 and field size 4. For example, MPA becomes id 0, base type 0x88,
         * size 4, name "MPA" and units "watts".
         */
        private Definition(int id, String name, String units) {
            this(id,(byte) 0x88,(byte)4, name, units);
        }
    }
}
