/*
 * Keeps the client-side measurement state: the service connection and a connected flag, plus
 * consent and app instance id read from the given SharedPreferences. It also holds an in-memory
 * instance id and hands string results to a remote receiver in a bundle. Preferences reads and
 * writes through the store, while Identity holds its id in memory only.
 */
package app.analytics;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.Y;

import java.util.EnumSet;

import measurement.ConsentType;

/**
 * The client side of measurement: the connection to the service (null until connected), the
 * stored consent and app instance id, and where results go.
 */
public final class KalmanModel {
    /**
     * Stays null until assigned from outside; connected is set only by onConnected and never
     * cleared here.
     */
    public MeasurementServiceClient service;
    private final AnalyticsLogger logger;
    private final Preferences preferences;
    private final Identity identity = new Identity();
    private final Results results = new Results();
    public boolean connected;

    public KalmanModel(SharedPreferences store, AnalyticsLogger logger) {
        this.preferences = new Preferences(store);
        this.logger = logger;
    }

    public final Preferences preferences() {
        return this.preferences;
    }

    public final Identity identity() {
        return this.identity;
    }

    public final Results results() {
        return this.results;
    }

    public final AnalyticsLogger logger() {
        return this.logger;
    }

    /**
     * Marks the connection usable without touching service.
     */
    public final void onConnected() {
        this.connected = true;
    }

    public static final class Preferences {
        public final StringPref appInstanceId;
        private final SharedPreferences store;

        Preferences(SharedPreferences store) {
            this.store = store;
            this.appInstanceId = new StringPref(store, "app_instance_id");
        }

        /** Consent kinds stored as "consent_<KIND>" booleans; a kind never set counts as granted. */
        public final ConsentSettings consentSettings() {
            EnumSet<ConsentType> granted = EnumSet.noneOf(ConsentType.class);
            for (ConsentType type : ConsentType.values()) {
                // The default of true means a kind with no stored key counts as granted, and only
                // a stored false leaves it out. For example, if only consent_X=false is stored,
                // the result holds every kind except X.
                if (this.store.getBoolean("consent_" + type.name(), true)) {
                    granted.add(type);
                }
            }
            return new ConsentSettings(granted);
        }
    }

    public static final class ConsentSettings {
        private final EnumSet<ConsentType> granted;

        ConsentSettings(EnumSet<ConsentType> granted) {
            this.granted = granted;
        }

        public final boolean isGranted(ConsentType type) {
            return this.granted.contains(type);
        }
    }

    public static final class StringPref {
        private final SharedPreferences store;
        private final String key;

        StringPref(SharedPreferences store, String key) {
            this.store = store;
            this.key = key;
        }

        public final String get() {
            // Returns null when the key has never been stored.
            return this.store.getString(this.key, null);
        }

        public final void set(String value) {
            // apply updates the in-memory preferences at once and writes to disk later, so a
            // following get already sees the new value.
            this.store.edit().putString(this.key, value).apply();
        }
    }

    public static final class Identity {
        /**
         * Declared volatile so an id set on one thread is seen by readers on other threads.
         */
        public volatile String appInstanceId;

        public final void setAppInstanceId(String id) {
            this.appInstanceId = id;
        }
    }

    public static final class Results {
        /** Hands value to receiver in a bundle under "r"; a failing receiver is only logged. */
        public final void deliverString(String value, Y receiver) {
            Bundle bundle = new Bundle();
            bundle.putString("r", value);
            try {
                receiver.f(bundle);
            } catch (RemoteException e) {
                android.util.Log.w("FA", "Error returning string value to wrapper", e);
            }
        }
    }
}
