/*
 * Implements many unrelated callback interfaces in one class. attachService stops scanning and
 * searching on the service's sensor managers, apply lists transport contexts from an SQLite
 * database, q and transform work on Realm data, and create builds component instances for
 * registrars. Apart from kind, the only state touched is the lazily created NavigationTarget
 * singleton.
 */
package app.service;

import app.fragment.callbacks.ResponseHandler;
import app.home.DebugLog;
import app.model.realm.ResultCallback;
import app.model.realm.ResultListener;
import app.recording.display.RecordingDisplayConfig;
import app.ride.data.RealmMigration;
import app.sensors2.AntDeviceManager;
import app.sensors2.AntRadioManager;
import app.sensors2.BleScanManager;
import app.sensors2.DeviceManager;
import app.sync2.AuthToken;
import app.sync2.RealmStringPair;
import app.ui.LabelProvider;
import app.util2.ServiceAttachable;
import app.workout.Worker;

import callback.Handler;

import com.velvono.xertebc.MainService;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import factory.InstanceFactory;

import io.realm.M_2;
import io.realm.Q_2;
import io.realm.RealmFieldType;
import io.realm.p_2;
import io.realm.s0_2;
import io.realm.v0_2;

import java.util.ArrayList;
import java.util.Set;

import platform.NavigationTarget;
import platform.UserAgentProvider;
import platform.VersionEntry;
import platform.VersionReader;

import priority.PriorityMapper;

import store.StoreOperation;

import task.TaskStep;

import text.TextFormat;

import transport.TransportContext;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Base64;

import org.json.JSONObject;

/**
 * kind is set at construction and picks the branch in onResult, extract and create. The other
 * methods ignore it, and unlisted kinds take each switch's default.
 */
public final class ComponentDispatcher implements InstanceFactory, ResultCallback, DebugLog, LabelProvider, Handler, ResultListener, StoreOperation, TaskStep, ServiceAttachable, v0_2, RealmMigration, VersionReader {
    public ComponentDispatcher(int kind) { this.kind = kind; }

    @Override
    public void attachService(MainService service) {
        BleScanManager ble = service.bleScanManager;
        if (ble != null) {
            ble.stopScan();
        }
        DeviceManager device = service.deviceManager;
        if (device != null) {
            device.clearClosing();
        }
        AntDeviceManager antManager = service.antDeviceManager;
        if (antManager != null) {
            antManager.stopSearch();
        }
        AntRadioManager antRadio = service.antRadioManager;
        if (antRadio != null) {
            antRadio.resetChannel();
        }
    }
    @Override
    public Object apply(Object db) {
        // Returns one built context per distinct transport_contexts row that has at least one row
        // in events; contexts without events are left out.
        SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) db;
        Cursor query = sqLiteDatabase.rawQuery(
                "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
        try {
            ArrayList arrayList = new ArrayList();
            while (query.moveToNext()) {
                Worker builder = TransportContext.builder();
                builder.setBackendName(query.getString(1));
                builder.target = PriorityMapper.fromValue(query.getInt(2));
                String string = query.getString(3);
                // A null extras column stays null; otherwise it is decoded from Base64 with
                // default flags.
                builder.extra = string == null ? null : Base64.decode(string, 0);
                arrayList.add(builder.build());
            }
            return arrayList;
        } finally {
            query.close();
        }
    }

    @Override
    public void onResult(ResponseHandler editor) {
        // Kind 19 and the default edit the JSON object held in editor.target and drop any
        // exception; kinds 10, 1 and 24 each write a single preference value.
        switch (this.kind) {
            case 19:
                JSONObject jSONObject = new JSONObject();
                try {
                    ((JSONObject) editor.target).put("displayConfig", jSONObject);
                } catch (Exception ignored) {}
                return;
            case 10:
                editor.putString("", "rideStartLocation");
                return;
            case 1:
                editor.putBoolean("recordingHintKey", true);
                return;
            case 24:
                editor.putBoolean("promptedForRunInBackground", true);
                return;
            default:
                // Any kind not listed, including 0, removes activityName.
                try {
                    ((JSONObject) editor.target).remove("activityName");
                } catch (Exception ignored) {
                }
        }
    }

    @Override
    public String extract(Context context) {
        String result;
        // Kind 28 reports the minimum SDK, kind 27 the target SDK, and any other kind a device
        // type string; each returns an empty string when no value applies.
        switch (this.kind) {
            case 28:
                ApplicationInfo info = context.getApplicationInfo();
                result = "";
                // minSdkVersion is only read on API 24 or later, so older devices get an empty
                // string.
                if (info != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    result = String.valueOf(info.minSdkVersion);
                }
                return result;
            case 27:
                ApplicationInfo appInfo = context.getApplicationInfo();
                return appInfo != null ? String.valueOf(appInfo.targetSdkVersion) : "";
            default:
                int sdk = Build.VERSION.SDK_INT;
                // Checks run in the order tv, watch, automotive, embedded, so a device that
                // reports two of these features gets the first match.
                if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                    return "tv";
                } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                    return "watch";
                } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                    return "auto";
                } else {
                    // The embedded feature is only checked on API 26 or later.
                    return sdk >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
                }
        }
    }

    @Override
    public String labelFor(int index) {
        // Delegates to TextFormat.concat with an empty prefix and the index.
        return TextFormat.concat("", index);
    }

    @Override
    public void onFailure(Exception ex) {}
    // Deletes the stored token and clears the string pairs in one transaction.
    @Override
    public void q(Q_2 realm, s0_2 object) {
        s0_2 token = (AuthToken) object;
        // A null object skips the whole block, so no transaction is opened and no pairs are
        // cleared.
        if (token != null) {
            realm.b();
            token.m();
            realm.o();
            realm.y.g(RealmStringPair.class).e();
            realm.q();
        }

    }

    // Copies the first byte of "payload" into the "type" column.
    @Override
    public void transform(p_2 realmObject) {
        M_2 proxy = realmObject.a;
        proxy.g.o();
        long columnIndex = proxy.e.c("payload");
        byte b;

        try {
            b = proxy.e.n(columnIndex)[0];
        } catch (IllegalArgumentException e) {
            // On an IllegalArgumentException from reading payload, realmObject.q is called with
            // the column index and BINARY type, and the exception is then rethrown, so the
            // migration still fails.
            realmObject.q("payload", columnIndex, RealmFieldType.BINARY);
            throw e;
        }
        byte value = b;
        proxy.g.o();
        // The type column is written only after the byte is read, so a failed read leaves type
        // untouched.
        realmObject.r("type");
        columnIndex = proxy.e.c("type");
        proxy.e.C(columnIndex, value);
    }

    @Override
    public Object create(RecordingDisplayConfig config) {
        // Kinds 0 and 5 use the transport and installations registrars, 9 builds a
        // UserAgentProvider, and 12 to 16 and the default each pick one of the sessions
        // registrar's factory methods.
        switch (kind) {
            case 0:
                return TransportRegistrar.a(config);
            case 5:
                return FirebaseInstallationsRegistrar.a(config);
            case 9:
                Set componentKeys = config.getSetOf(VersionEntry.class);
                // Double-checked lazy creation: the second read inside the class lock stops two
                // threads that both saw null from each making an instance.
                NavigationTarget registrar = NavigationTarget.instance;
                if (registrar == null) {
                    synchronized(NavigationTarget.class) {
                        registrar = NavigationTarget.instance;
                        if (registrar == null) {
                            registrar = new NavigationTarget(0, (byte) 0);
                            NavigationTarget.instance = registrar;
                        }
                    }
                }

                return new UserAgentProvider(componentKeys, registrar);
            case 12:
                return FirebaseSessionsRegistrar.e(config);
            case 13:
                return FirebaseSessionsRegistrar.f(config);
            case 14:
                return FirebaseSessionsRegistrar.a(config);
            case 15:
                return FirebaseSessionsRegistrar.b(config);
            case 16:
                return FirebaseSessionsRegistrar.d(config);
            default:
                return FirebaseSessionsRegistrar.c(config);
        }
    }

    public final int kind;

}
