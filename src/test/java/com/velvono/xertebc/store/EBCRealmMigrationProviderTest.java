/*
 * Each test builds an older default realm by opening it at a lower schema version with a
 * hand-written migration that shapes the schema and writes rows through the dynamic API, then
 * reopens it at a higher version with the app's migration and checks the rows and schema that
 * result. storeAt must run before the app's migration sees the file, and emptyStore clears the
 * store around every test so no test inherits another's version. The tests cover parameter rows
 * and schema steps, device rows rebuilt from stored JSON, and data-point values repacked into byte
 * payloads.
 */
package com.velvono.xertebc.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvono.common.store.XertRealm;
import com.velvono.xertebc.Parameters.RealmParameter;
import com.velvono.xertebc.Receiver.RealmDevice;
import com.velvono.xertebc.web_api_interface.RealmDataPoint;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmSchema;
import io.realm.Sort;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's migration brings an older default realm up to the app's schema version. */
@RunWith(RobolectricTestRunner.class)
public class EBCRealmMigrationProviderTest {

    /**
     * Runs both before and after each test, so the default realm file is gone whichever test ran
     * before.
     */
    @Before
    @After
    public void emptyStore() {
        // Leaves no older store for the next test's app start to migrate.
        // The default configuration is set once per process; each test has its own files dir.
        RealmConfiguration config = new RealmConfiguration.Builder().build();
        Realm.setDefaultConfiguration(config);
        // Deleting needs every instance of the realm closed, which is why the helpers close each
        // instance they open.
        Realm.deleteRealm(config);
    }

    /** Leaves the default realm at version with the given model classes known and setup's rows in it. */
    private static void storeAt(long version, RealmMigration setup, Class<?>... models) {
        // Opening at version 1 without a migration creates the file with the schema of the default
        // configuration.
        Realm first = Realm.getInstance(new RealmConfiguration.Builder().schemaVersion(1).build());
        // A query on each model class touches its table in that first instance; the result is not
        // kept.
        for (Class<?> model : models) first.where(model);
        first.close();
        // Because the stored version is lower than the one asked for, the setup migration runs
        // here, once, with a DynamicRealm, so it can add or drop fields and write rows the typed
        // models could not express.
        Realm.getInstance(new RealmConfiguration.Builder().schemaVersion(version).migration(setup).build()).close();
    }

    /**
     * The caller owns the returned instance and must close it before the store is deleted again.
     */
    private static Realm openAt(long version) {
        return Realm.getInstance(new RealmConfiguration.Builder().schemaVersion(version)
                .migration(new EBCRealmMigrationProvider().realmMigration()).build());
    }

    /**
     * Writes through the dynamic API, so it works while the RealmParameter schema still differs
     * from the current model class.
     */
    private static DynamicRealmObject parameter(DynamicRealm realm, String label, String category, double val) {
        DynamicRealmObject row = realm.createObject("RealmParameter");
        row.set("displayLabel", label);
        row.set("category", category);
        row.set("val", val);
        return row;
    }

    /**
     * Checks that upgrading runs only the steps whose versions lie between the stored and the
     * requested version.
     */
    @Test
    public void stepsRunForEachVersionCrossed() {
        storeAt(80, (realm, from, to) -> {
            realm.getSchema().create("RealmWexp");
            parameter(realm, "HRV Factor", "Fatigue", 1.0);
            parameter(realm, "ERG mode power offset", "Trainer", 15.0);
            parameter(realm, "Derived Power Moving Window Average Period (s)", "Power", 3.0);
        }, RealmParameter.class, RealmDevice.class);

        // 80 -> 96 crosses 81, 82, 84, 91 and 94 but not 113.
        Realm realm = openAt(96);
        RealmParameter hrv = realm.where(RealmParameter.class).equalTo("displayLabel", "HRV Factor").findFirst();
        // 84 sets 10.0, then 94 sets 5.0.
        assertEquals(5.0, hrv.val, 0.0);
        // The test expects the offset's category to be cleared on the way to 96, and the count
        // below shows no parameter row was dropped.
        assertNull(realm.where(RealmParameter.class).equalTo("displayLabel", "ERG mode power offset").findFirst().category);
        assertEquals(3, realm.where(RealmParameter.class).count());
        RealmSchema schema = realm.getSchema();
        // Each line checks a field or index the test expects from one of the steps crossed.
        assertTrue(schema.get("RealmWexp").hasField("pws"));
        assertTrue(schema.get("RealmStringParameter").hasField("val"));
        assertTrue(schema.get("RealmDevice").hasField("associated_device"));
        assertTrue(schema.get("RealmLogEntry").hasIndex("timestamp"));
        realm.close();

        // A store at 112 upgraded to 123 runs 113 and 123 only: the old labels go, the offset
        // keeps its value under its new label, HRV stays.
        Realm.deleteRealm(new RealmConfiguration.Builder().build());
        // A second store, set up at 112, with HRV given 7.0 so a re-run of the earlier HRV steps
        // would show as a changed value.
        storeAt(112, (r, from, to) -> {
            parameter(r, "HRV Factor", "Fatigue", 7.0);
            parameter(r, "ERG mode power offset", null, 15.0);
            parameter(r, "Derived Power Moving Window Average Period (s)", "Power", 3.0);
        }, RealmParameter.class, RealmDevice.class);
        // Opening at 123 is expected to rename the offset to "Trainer power offset" keeping 15.0,
        // drop the window-period row and leave HRV at 7.0.
        realm = openAt(123);
        assertEquals(7.0, realm.where(RealmParameter.class).equalTo("displayLabel", "HRV Factor").findFirst().val, 0.0);
        assertNull(realm.where(RealmParameter.class).equalTo("displayLabel", "ERG mode power offset").findFirst());
        assertEquals(15.0, realm.where(RealmParameter.class).equalTo("displayLabel", "Trainer power offset").findFirst().val, 0.0);
        assertNull(realm.where(RealmParameter.class).equalTo("displayLabel", "Derived Power Moving Window Average Period (s)").findFirst());
        realm.close();
    }

    /**
     * Device rows that once kept everything in one json string must come out with separate fields,
     * and be readable through the default instance the app's start opens.
     */
    @Test
    public void savedSensorsAreSplitOutOfTheirJsonAndFoundAfterStart() {
        // The setup adds the json field by hand and creates the two extra classes, so the
        // migration has them to drop or extend.
        storeAt(143, (realm, from, to) -> {
            realm.getSchema().create("RealmCache");
            realm.getSchema().create("RealmFatigueTracker");
            realm.getSchema().get("RealmDevice").addField("json", String.class);
            // Capabilities are JSON arrays of objects, themselves stored as strings.
            String list = "\"[{\\\"name\\\":\\\"HEARTRATE\\\"}]\"";
            // Both capability lists are the same single-item string, so each parsed list should
            // equal ["HEARTRATE"].
            String caps = "\"capabilities\":" + list + ",\"selectedCapabilities\":" + list;
            // One row per case: a MAC-keyed strap, an ANT-keyed trainer with its type, a row with
            // no attributeMap and a row with no capabilities.
            realm.createObject("RealmDevice").setString("json",
                    "{\"attributeMap\":{\"NAME\":\"Chest strap\",\"MAC\":\"C4:11\"}," + caps + "}");
            realm.createObject("RealmDevice").setString("json",
                    "{\"attributeMap\":{\"NAME\":\"Trainer\",\"ANT_NUMBER\":{\"value\":\"4242\"},\"ANT_TYPE\":{\"value\":\"FE-C\"}}," + caps + "}");
            realm.createObject("RealmDevice").setString("json", "{" + caps + "}");
            realm.createObject("RealmDevice").setString("json", "{\"attributeMap\":{\"NAME\":\"Broken\"}}");
        }, RealmDevice.class);

        // The app's start sets up the migration and the schema version.
        XertRealm.instance().initWithMigrationProvider(RuntimeEnvironment.getApplication(), new EBCRealmMigrationProvider());
        // No openAt here: the default configuration set at start-up must already carry the
        // migration and a version high enough to run it.
        Realm realm = Realm.getDefaultInstance();
        // The strap's MAC value is expected as its device_key and the attribute name "MAC" as its
        // device_type.
        RealmDevice strap = realm.where(RealmDevice.class).equalTo("device_key", "C4:11").findFirst();
        assertEquals("Chest strap", strap.display_name);
        assertEquals("MAC", strap.device_type);
        assertEquals(Arrays.asList("HEARTRATE"), strap.capabilities);
        assertEquals(Arrays.asList("HEARTRATE"), strap.selected_capabilities);
        // For the trainer the attribute name ANT_NUMBER becomes the type and the nested value
        // becomes the key.
        RealmDevice trainer = realm.where(RealmDevice.class).equalTo("device_type", "ANT_NUMBER").findFirst();
        assertEquals("4242", trainer.device_key);
        assertEquals("FE-C", trainer.connection_type);
        // The row without an attributeMap is expected to be found under the key "NULL" with this
        // exact display name.
        assertEquals("ERROR_0x00", realm.where(RealmDevice.class).equalTo("device_key", "NULL").findFirst().display_name);
        // A row whose json lacks its capabilities is kept with its new fields unset.
        assertEquals(4, realm.where(RealmDevice.class).count());
        // Exactly one row has no display name; that is the "Broken" row, since the other three
        // rows are each found with a name above.
        assertEquals(1, realm.where(RealmDevice.class).equalTo("display_name", (String) null).count());
        // Once split out, the json field itself is expected to be gone from the schema.
        assertFalse(realm.getSchema().get("RealmDevice").hasField("json"));
        assertNull(realm.getSchema().get("RealmCache"));
        assertTrue(realm.getSchema().get("RealmFatigueTracker").hasField("maxXds"));
        realm.close();
    }

    /**
     * Old data points stored a type byte and three doubles; the migration is expected to pack them
     * into one byte-array payload per row.
     */
    @Test
    public void dataPointValuesMoveIntoTypedPayloads() {
        storeAt(62, (realm, from, to) -> {
            realm.getSchema().get("RealmDataPoint").addField("type", byte.class)
                    .addField("v0", double.class).addField("v1", double.class).addField("v2", double.class);
            // Each row is type, then v0, v1, v2. (byte) 200 is -56, which is stored as -56.0 and
            // cast back to the same byte when written.
            double[][] rows = {{5, 45.5, 7.25, 120}, {6, 40000.9, -3.5, 0}, {100, 1, 2, 3}, {3, 251.5, 9, 9}, {(byte) 200, 1, 0, 0}};
            for (int i = 0; i < rows.length; i++) {
                DynamicRealmObject point = realm.createObject("RealmDataPoint");
                point.set("timestamp", (long) i);
                point.set("type", (byte) rows[i][0]);
                point.set("v0", rows[i][1]);
                point.set("v1", rows[i][2]);
                point.set("v2", rows[i][3]);
            }
        }, RealmDataPoint.class, RealmDevice.class);

        // Starts at 62 and stops at 64, so only the steps in between run.
        Realm realm = openAt(64);
        // Sorting by the timestamp written as the row index keeps points.get(i) lined up with
        // rows[i].
        List<RealmDataPoint> points = realm.where(RealmDataPoint.class).sort("timestamp", Sort.ASCENDING).findAll();
        assertEquals(RealmDataPoint.Type.LOCATION, points.get(0).getType());
        // The payload is read in native byte order, the order the test expects it to be written
        // in.
        ByteBuffer location = ByteBuffer.wrap(points.get(0).payload).order(ByteOrder.nativeOrder());
        // Skips the leading type byte before the three doubles.
        location.get();
        assertEquals(45.5, location.getDouble(), 0.0);
        assertEquals(7.25, location.getDouble(), 0.0);
        assertEquals(120.0, location.getDouble(), 0.0);
        // One type byte plus three 8-byte doubles gives 1 + 24 = 25 bytes.
        assertEquals(25, points.get(0).payload.length);
        // Event values become shorts: fractions dropped, 40000 wraps.
        ByteBuffer event = ByteBuffer.wrap(points.get(1).payload).order(ByteOrder.nativeOrder());
        assertEquals(RealmDataPoint.Type.EVENT.val, event.get());
        assertEquals((short) 40000, event.getShort());
        assertEquals(-3, event.getShort());
        // The third row keeps only its type byte.
        assertArrayEquals(new byte[]{100}, points.get(2).payload);
        // Reads the double at offset 1, straight after the type byte.
        assertEquals(251.5, ByteBuffer.wrap(points.get(3).payload).order(ByteOrder.nativeOrder()).getDouble(1), 0.0);
        assertEquals(RealmDataPoint.Type.DEV_FIELD_FLOAT32, points.get(4).getType());
        // The migrated payload must be exactly as long as the one the constructor builds for a
        // POWER point with the same value.
        assertEquals(new RealmDataPoint(0, RealmDataPoint.Type.POWER, 251.5).payload.length, points.get(3).payload.length);
        // After repacking, the old value columns must be gone from the schema.
        assertFalse(realm.getSchema().get("RealmDataPoint").hasField("v0"));
        assertTrue(realm.getSchema().get("RealmDataPoint").hasIndex("timestamp"));
        assertTrue(realm.getSchema().get("RealmDeveloperField") == null);
        realm.close();
    }
}
