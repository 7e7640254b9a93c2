/*
 * Gives Realm a migration that upgrades the stored schema and data in steps, from the version on
 * disk to the current one. Each versioned block runs only when oldVersion is below its threshold
 * and newVersion is at or above it, so one call applies every step in between in ascending order.
 * For example, 80 to 100 runs the blocks for 81 through 100 and no others. The blocks add and
 * remove classes and fields, convert old data with transform, delete stale rows and adjust stored
 * parameters. A last section runs on every migration and creates classes or fields only when they
 * are missing.
 */
package com.velvono.xertebc.store;

import com.velvono.common.store.XertRealmMigrationProvider;
import com.velvono.xertebc.web_api_interface.RealmDataPoint;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmList;
import io.realm.RealmMigration;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmQuery;
import io.realm.RealmSchema;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EBCRealmMigrationProvider implements XertRealmMigrationProvider {

    @Override
    public RealmMigration realmMigration() {
        // A new anonymous migration is built on each call. Equality is based on the fixed hash, so
        // two instances from separate calls compare equal.
        return new RealmMigration() {
            // Shared by hashCode and equals. Any RealmMigration whose hashCode returns the same
            // number counts as equal to this one.
            public int hash = 12345;
            public int hashCode() {
                return hash;
            }

            public boolean equals(Object object) {
                return object instanceof RealmMigration && object.hashCode() == hashCode();
            }

            @Override
            public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

                // Schema changes go through the dynamic schema, because Realm's generated model
                // classes may not match an older file.
                RealmSchema schema = realm.getSchema();
                String msg = "Migrating realm: " + oldVersion + " -> " + newVersion;

                // Deletes every RealmDevice row found by an unfiltered query, so devices are not
                // carried over from before version 57.
                if (oldVersion < 57 && newVersion >= 57) {
                    // Delete RealmDevices
                    realm.where("RealmDevice").findAll().deleteAllFromRealm();
                }
                if (oldVersion < 63 && newVersion >= 63) {
                    // The index is added only if it is missing, so the step does not fail when the
                    // timestamp field is already indexed.
                    if (!schema.get("RealmDataPoint").hasIndex("timestamp")) {
                        schema.get("RealmDataPoint").addIndex("timestamp");
                    }
                }
                if (oldVersion < 64 && newVersion >= 64) {
                    // migrate from type, v0, v1, v2 to primitive payload
                    schema.get("RealmDataPoint").addField("payload", byte[].class).transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject mo) {
                            // The stored type number is read as a Number and then looked up in
                            // RealmDataPoint.Type, and it is written as the first payload byte.
                            int typei = ((Number)mo.get("type")).intValue();
                            RealmDataPoint.Type type = RealmDataPoint.Type.valueOf(typei);
                            double v0 = (double)mo.get("v0");
                            double v1 = (double)mo.get("v1");
                            double v2 = (double)mo.get("v2");

                            ByteBuffer buf = ByteBuffer.allocate(25); // location is the largest type, 3 doubles
                            // Native byte order is used, so the doubles and shorts in the payload
                            // are laid out in the byte order of the device that wrote them.
                            buf.order(ByteOrder.nativeOrder());
                            buf.put((byte)typei);

                            switch(type) {
                                // A location keeps all three values, so its payload is 1 type byte
                                // plus 3 times 8 bytes, which gives 25.
                                case LOCATION:
                                    buf.putDouble(v0);
                                    buf.putDouble(v1);
                                    buf.putDouble(v2);
                                    mo.set("payload", Arrays.copyOf(buf.array(), 25));
                                    break;
                                // An event keeps v0 and v1 cast to short, so its payload is 1 plus
                                // 2 plus 2, which gives 5 bytes. The fraction is dropped and
                                // values outside the short range wrap.
                                case EVENT:
                                    buf.putShort((short)v0);
                                    buf.putShort((short)v1);
                                    mo.set("payload", Arrays.copyOf(buf.array(), 5));
                                    break;
                                // Laps and session markers keep only the type byte, which gives a
                                // 1-byte payload.
                                case LAP:
                                case SESSION_SWIMMING:
                                case SESSION_GENERIC:
                                case SESSION_RUNNING:
                                case SESSION_CYCLING:
                                    mo.set("payload", Arrays.copyOf(buf.array(), 1));
                                    break;
                                // Every other type keeps v0 as one double, so its payload is 1
                                // plus 8, which gives 9 bytes.
                                default:
                                    buf.putDouble(v0);
                                    mo.set("payload", Arrays.copyOf(buf.array(), 9));
                            }
                        }
                    }).removeField("type").removeField("v0").removeField("v1").removeField("v2");
                }
                if (oldVersion < 66 && newVersion >= 66) {
                    // Adds a new class keyed by a one-byte id, so ids range over the byte values
                    // and each id can be stored once.
                    schema.create("RealmDeveloperField")
                            .addField("id", byte.class)
                            .addField("base_type", byte.class)
                            .addField("field_size", byte.class)
                            .addField("name", String.class)
                            .addField("units", String.class)
                            .addPrimaryKey("id");
                }
                if (oldVersion < 73 && newVersion >= 73) {
                    // Adds total_proximity and sets it to 0.0 on every existing RealmWexp row.
                    schema.get("RealmWexp").
                            addField("total_proximity", double.class)
                            .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject mo) {
                            mo.set("total_proximity", 0.0);
                        }
                    });
                }
                // Deletes all RealmCache rows but keeps the class and its schema.
                if (oldVersion < 74 && newVersion >= 74) {
                    // Delete all RealmCache objects
                    realm.delete("RealmCache");
                }
                if (oldVersion < 79 && newVersion >= 79) {
                    // RealmAuth loses its username, and RealmUserKey swaps key for username and
                    // salt. Every RealmUserKey row is then deleted, so no old row is left with the
                    // new fields unset.
                    schema.get("RealmAuth")
                            .removeField("username");
                    schema.get("RealmUserKey")
                            .removeField("key")
                            .addField("username", String.class)
                            .addField("salt", String.class);
                    // Delete RealmUserKey
                    realm.delete("RealmUserKey");
                }
                if (oldVersion < 81 && newVersion >= 81) {
                    // clear the category of the 'ERG mode power offset' parameter
                    RealmQuery<DynamicRealmObject> query = realm.where("RealmParameter");
                    query.equalTo("displayLabel", "ERG mode power offset");
                    DynamicRealmObject unwanted = query.findFirst();
                    if (unwanted != null) {
                        unwanted.set("category", null);
                    }
                }
                if (oldVersion < 82 && newVersion >= 82) {
                    // A new class for string-valued parameters, keyed by displayLabel, so each
                    // label can exist only once.
                    schema.create("RealmStringParameter")
                            .addField("displayLabel", String.class)
                            .addPrimaryKey("displayLabel")
                            .addField("category", String.class)
                            .addField("val", String.class);
                }
                if (oldVersion < 84 && newVersion >= 84) {
                    // set 'HRV Factor' parameter to 10.0
                    RealmQuery<DynamicRealmObject> query = realm.where("RealmParameter");
                    query.equalTo("displayLabel", "HRV Factor");
                    DynamicRealmObject unwanted = query.findFirst();
                    if (unwanted != null) {
                        unwanted.set("val", 10.0);
                    }
                }
                if (oldVersion < 91 && newVersion >= 91) {
                    // The three new doubles are added without a transform, so existing rows keep
                    // Realm's default for a new double field.
                    schema.get("RealmWexp")
                            .addField("lws", double.class)
                            .addField("hws", double.class)
                            .addField("pws", double.class);
                }
                if (oldVersion < 94 && newVersion >= 94) {
                    // 'HRV Factor' parameter changes from 10.0 to 5.0
                    RealmQuery<DynamicRealmObject> query = realm.where("RealmParameter");
                    query.equalTo("displayLabel", "HRV Factor");
                    DynamicRealmObject unwanted = query.findFirst();
                    if (unwanted != null) {
                        unwanted.set("val", 5.0);
                    }
                }
                if (oldVersion < 97 && newVersion >= 97) {
                    // Cache rows are deleted before key becomes the primary key, so no existing
                    // duplicate key values can block adding it.
                    realm.delete("RealmCache");
                    schema.get("RealmCache")
                            .addField("last_modified", long.class)
                            .addPrimaryKey("key");
                }

                if (oldVersion < 99 && newVersion >= 99) {
                    // Creates the fatigue tracker class with a string primary key and many double
                    // fields plus one boolean. Its later fields are added at 166.
                    schema.create("RealmFatigueTracker")
                            .addField("key", String.class)
                            .addPrimaryKey("key")
                            .addField("wexp", double.class)
                            .addField("t", double.class)
                            .addField("tw", double.class)
                            .addField("liw", double.class)
                            .addField("hiw", double.class)
                            .addField("piw", double.class)
                            .addField("prox", double.class)
                            .addField("tmpa", double.class)
                            .addField("ts", double.class)
                            .addField("lws", double.class)
                            .addField("hws", double.class)
                            .addField("pws", double.class)
                            .addField("xep", double.class)
                            .addField("xss", double.class)
                            .addField("xlss", double.class)
                            .addField("xhss", double.class)
                            .addField("xpss", double.class)
                            .addField("sfd", double.class)
                            .addField("fd", double.class)
                            .addField("hr", double.class)
                            .addField("cad", double.class)
                            .addField("spd", double.class)
                            .addField("hrt", double.class)
                            .addField("cadt", double.class)
                            .addField("spdt", double.class)
                            .addField("p_avg", double.class)
                            .addField("hr_avg", double.class)
                            .addField("cad_avg", double.class)
                            .addField("spd_avg", double.class)
                            .addField("pmax", double.class)
                            .addField("hr_max", double.class)
                            .addField("cad_max", double.class)
                            .addField("spd_max", double.class)
                            .addField("proximity", double.class)
                            .addField("strain_rate", double.class)
                            .addField("lip", double.class)
                            .addField("hip", double.class)
                            .addField("pip", double.class)
                            .addField("breakthrough",boolean.class);
                    // From this version RealmAuth rows are unique by their key field.
                    schema.get("RealmAuth").addPrimaryKey("key");
                }
                if(oldVersion < 100 && newVersion >= 100) {
                    // Stores cadence optimizer state as a byte array and an int under a string
                    // key. Its rows are deleted again at 142.
                    schema.create("RealmCadenceOptimizer")
                            .addField("key", String.class)
                            .addPrimaryKey("key")
                            .addField("data_bytes", byte[].class)
                            .addField("i", int.class);
                }
                if(oldVersion < 101 && newVersion >= 101) {
                    // RealmWorkout is created with no primary key. Its extra fields are added by
                    // the unversioned section near the end.
                    schema.create("RealmWorkout")
                            .addField("path", String.class)
                            .addField("workout", String.class)
                            .addField("interval_index", int.class)
                            .addField("interval_progress", int.class)
                            .addField("total_progress", int.class);
                }
                // Devices are cleared at 106 and again at 141. A migration that crosses both
                // thresholds deletes them twice, which has no further effect.
                if (oldVersion < 106 && newVersion >= 106) {
                    // Delete RealmDevices
                    realm.delete("RealmDevice");
                }
                if (oldVersion < 113 && newVersion >= 113) {
                    // remove "Derived Power Moving Window Average Period (s)" parameter
                    RealmQuery<DynamicRealmObject> query = realm.where("RealmParameter");
                    query.equalTo("displayLabel", "Derived Power Moving Window Average Period (s)");
                    // The dynamic result is held as a RealmObject only so that deleteFromRealm can
                    // be called on it.
                    RealmObject unwanted = query.findFirst();
                    if (unwanted != null) {
                        unwanted.deleteFromRealm();
                    }
                }
                if (oldVersion < 123 && newVersion >= 123) {
                    // RealmParameter "ERG mode power offset" renamed to "Trainer power offset"
                    RealmQuery<DynamicRealmObject> query = realm.where("RealmParameter");
                    // A rename is done by copying. A parameter under the new label is created with
                    // the label as its key value, and every other field is copied from the old
                    // object. The old object is then deleted. If the new label already exists it
                    // is kept unchanged and the old one is just deleted. The category cleared at
                    // 81 is copied as null.
                    query.equalTo("displayLabel", "ERG mode power offset");
                    DynamicRealmObject unwanted = query.findFirst();
                    if (unwanted != null) {
                        // create new parameter with unwanted data
                        RealmQuery<DynamicRealmObject> query2 = realm.where("RealmParameter");
                        query2.equalTo("displayLabel", "Trainer power offset");
                        if (query2.findFirst() == null) {
                            DynamicRealmObject newfield = realm.createObject("RealmParameter", "Trainer power offset");
                            for (String s : unwanted.getFieldNames()) {
                                if (!s.equals("displayLabel")) newfield.set(s, unwanted.get(s));
                            }
                        }
                        // delete unwanted
                        unwanted.deleteFromRealm();
                    }
                    // RealmParameter "ERG mode power scaling" renamed to "Trainer power scaling"
                    RealmQuery<DynamicRealmObject> query3 = realm.where("RealmParameter");
                    // The same copy-then-delete rename as above, applied to the power scaling
                    // parameter.
                    query3.equalTo("displayLabel", "ERG mode power scaling");
                    DynamicRealmObject unwanted2 = query3.findFirst();
                    if (unwanted2 != null) {
                        // create new parameter with unwanted data
                        RealmQuery<DynamicRealmObject> query4 = realm.where("RealmParameter");
                        query4.equalTo("displayLabel", "Trainer power scaling");
                        if (query4.findFirst() == null) {
                            DynamicRealmObject newfield = realm.createObject("RealmParameter", "Trainer power scaling");
                            for (String s : unwanted2.getFieldNames()) {
                                if (!s.equals("displayLabel")) newfield.set(s, unwanted2.get(s));
                            }
                        }
                        // delete unwanted
                        unwanted2.deleteFromRealm();
                    }
                }
                if (oldVersion < 140 && newVersion >= 140) {
                    // Adds both xssr_ewma fields and sets them to 0.0 on every existing RealmWexp
                    // row.
                    schema.get("RealmWexp")
                            .addField("xssr_ewma", double.class)
                            .addField("xssr_ewma_max", double .class)
                            .transform(new RealmObjectSchema.Function() {
                                @Override
                                public void apply(DynamicRealmObject mo) {
                                    mo.set("xssr_ewma", 0.0);
                                    mo.set("xssr_ewma_max", 0.0);
                                }
                            });
                }
                if (oldVersion < 141 && newVersion >= 141) {
                    // Delete all RealmDevice objects
                    realm.delete("RealmDevice");
                }
                if (oldVersion < 142 && newVersion >= 142) {
                    // Drops all cadence optimizer rows but keeps the class.
                    realm.delete("RealmCadenceOptimizer");
                }
                // The cache rows are deleted first, and then the whole RealmCache class is removed
                // from the schema.
                if (oldVersion < 145 && newVersion >= 145) {
                    // Delete all RealmCache objects
                    realm.delete("RealmCache");

                    // remove cache
                    schema.remove("RealmCache");

                    // migrate from json string attribute and capabilities to different strings
                    schema.get("RealmDevice")
                            .addField("display_name", String.class)
                            .addField("device_key", String.class)
                            .addField("device_type", String.class)
                            .addField("connection_type", String.class)
                            .addRealmListField("capabilities", String.class)
                            .addRealmListField("selected_capabilities", String.class)
                            .transform(new RealmObjectSchema.Function() {
                                @Override
                                public void apply(DynamicRealmObject object) {
                                    try {
                                        // The json value must hold attributeMap as an object and
                                        // capabilities and selectedCapabilities as JSON strings,
                                        // which are parsed again into arrays. A missing key or bad
                                        // text throws JSONException. The catch below then prints
                                        // the error and leaves that device's new fields unset.
                                        JSONObject joe = new JSONObject(object.getString("json"));
                                        JSONObject attrs = joe.optJSONObject("attributeMap");
                                        JSONArray caps = new JSONArray(joe.getString("capabilities"));
                                        JSONArray scaps = new JSONArray(joe.getString("selectedCapabilities"));

                                        String output = "attrs: " + attrs;
                                        output = "caps: " + caps;
                                        output = "scaps: " + scaps;

                                        if (attrs != null)
                                        {
                                            RealmList<String> capsList = new RealmList<>();

                                            // Each capability entry is an object, and only its
                                            // name string is kept, in array order.
                                            for (int i = 0; i < caps.length(); i++)
                                            {
                                                capsList.add(caps.optJSONObject(i).optString("name"));
                                            }

                                            object.setList("capabilities", capsList);

                                            RealmList<String> scapsList = new RealmList<>();

                                            for (int i = 0; i < scaps.length(); i++)
                                            {
                                                scapsList.add(scaps.optJSONObject(i).optString("name"));
                                            }

                                            object.setList("selected_capabilities", scapsList);

                                            object.setString("display_name", attrs.optString("NAME"));
                                            // The key source is chosen in this order: MAC first,
                                            // then the ANT_NUMBER value with the ANT_TYPE value as
                                            // the connection type, then FAKE. The first attribute
                                            // present wins.
                                            if (attrs.has("MAC"))
                                            {
                                                object.setString("device_key", attrs.optString("MAC"));

                                                object.setString("device_type", "MAC");
                                            }
                                            else if (attrs.has("ANT_NUMBER"))
                                            {
                                                object.setString("device_key", attrs.optJSONObject("ANT_NUMBER").optString("value"));
                                                object.setString("connection_type", attrs.optJSONObject("ANT_TYPE").optString("value"));

                                                object.setString("device_type", "ANT_NUMBER");
                                            }
                                            else if (attrs.has("FAKE"))
                                            {
                                                object.setString("device_key", attrs.optString("FAKE"));
                                                object.setString("device_type", "FAKE");
                                            }
                                            else
                                            {
                                                // A device with none of those attributes gets marker
                                                // strings in place of a name, type and key.
                                                object.setString("display_name", "ERROR_0x01");
                                                object.setString("device_type", "NULL");
                                                object.setString("device_key", "NULL");
                                            }
                                        }
                                        else
                                        {
                                            // Without an attributeMap no capabilities are copied,
                                            // and the device gets marker strings only.
                                            object.setString("display_name", "ERROR_0x00");
                                            object.setString("device_type", "NULL");
                                            object.setString("device_key", "NULL");
                                        }

                                        output = "json: " + joe;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                    // remove old json attr
                    schema.get("RealmDevice").removeField("json");
                }
                if (oldVersion < 166 && newVersion >= 166) {
                    // Adds four more doubles to the fatigue tracker and sets them to 0.0 on every
                    // existing row.
                    schema.get("RealmFatigueTracker")
                            .addField("nspd", double.class)
                            .addField("ndist", double.class)
                            .addField("currentXds", double.class)
                            .addField("maxXds", double.class)
                            .transform(new RealmObjectSchema.Function() {
                                @Override
                                public void apply(DynamicRealmObject mo) {
                                    mo.set("nspd", 0.0);
                                    mo.set("ndist", 0.0);
                                    mo.set("currentXds", 0.0);
                                    mo.set("maxXds", 0.0);
                                }
                            });

                }
                // Unlike the blocks above, this section runs on every migration whenever
                // RealmWorkout exists. The hasField checks let it run again without failing.
                RealmObjectSchema workoutSchema = schema.get("RealmWorkout");
                if (workoutSchema != null) {
                    if (!workoutSchema.hasField("start_time")) workoutSchema.addField("start_time", long.class);
                    if (!workoutSchema.hasField("chat_channel")) workoutSchema.addField("chat_channel", String.class);
                    if (!workoutSchema.hasField("elapsed_time")) workoutSchema.addField("elapsed_time", int.class);
                    workoutSchema.transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject mo) {
                            mo.set("start_time", 0);
                            mo.set("chat_channel", null);
                            mo.set("elapsed_time", 0);
                        }
                    });
                }
                // Each of these classes is created only when it is missing, so any migration, at
                // any version step, ensures it exists. Their json fields are marked required.
                if (schema.get("RealmLogEntry") == null) {
                    schema.create("RealmLogEntry")
                            .addField("timestamp", Date.class)
                            .addIndex("timestamp")
                            .addField("json", String.class, FieldAttribute.REQUIRED);
                }
                if (schema.get("ActivityInfo") ==  null) {
                    schema.create("ActivityInfo")
                            .addField("json", String.class, FieldAttribute.REQUIRED);
                }
                if (schema.get("WeatherInfo") == null) {
                    schema.create("WeatherInfo")
                            .addField("json", String.class, FieldAttribute.REQUIRED);
                }
                if (schema.get("XertInfo") == null) {
                    schema.create("XertInfo")
                            .addField("json", String.class, FieldAttribute.REQUIRED);
                }
                // Created without a primary key or an index. Each row stores a type byte, a value,
                // a long timestamp and a seconds count.
                if (schema.get("ActivityDataPoint") == null) {
                    schema.create("ActivityDataPoint")
                            .addField("type", byte.class)
                            .addField("value", double.class)
                            .addField("timestamp", long.class)
                            .addField("seconds", int.class);
                }

                // Adds a link from RealmDevice to another RealmDevice if it is missing. The schema
                // passed is RealmDevice's own, so the link points to the same class.
                RealmObjectSchema rds = schema.get("RealmDevice");
                if (!rds.hasField("associated_device")) {
                    schema.get("RealmDevice")
                            .addRealmObjectField("associated_device", rds);
                }
            }
        };
    }

}
