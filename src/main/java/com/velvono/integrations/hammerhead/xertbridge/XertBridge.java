/*
 * Keeps one shared bridge between the Hammerhead SDK key-value store, the Xert signature fetch and
 * an InMemoryFatigueTracker. On construction it loads the signature stored under the
 * FitnessSignature key, or a default one, and builds the tracker with it. onHammerheadInit reads
 * the stored token and calls updateSignatureFromXERT. Online, that call fetches a new signature in
 * the background, stamps it, stores it back and swaps it into the tracker; offline, it re-applies
 * the stored one. Ride start and end reset the tracker, and mpa and xss feed power into it once
 * per tick and read its fields.
 */
package com.velvono.integrations.hammerhead.xertbridge;

import android.content.Context;
import android.os.AsyncTask;

import com.velvono.common.network.Network;
import com.velvono.common.user.XertFitnessSignature;
import com.velvono.common.util.Strings;
import com.velvono.common.util.Time;

import io.hammerhead.sdk.v0.KeyValueStore;
import io.hammerhead.sdk.v0.SdkContext;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class XertBridge {

    /**
     * Set only by the first instance() call, whose context loads the signature; later calls return
     * the same object whatever context they pass, and constructing with new does not change it.
     */
    public static XertBridge Instance;
    public static boolean enableLogging = true;
    /**
     * When false, updateSignatureFromXERT returns at once, so neither a fetch nor the offline
     * reload of the stored signature happens.
     */
    public static boolean shouldUpdateSignature = true;

    /**
     * Set by storeToken even to an empty value; only a non-empty token is also written to the SDK
     * store.
     */
    public String accessToken;

    public class Keys {
        public static final String FitnessSignature = "FitnessSignature";
    }

    public InMemoryFatigueTracker xertMetricsCalculator;

    public static XertBridge instance(Context context) {
        if (Instance == null) {
            Instance = new XertBridge(context);
        }
        return Instance;
    }

    public XertBridge(Context context) {
        init(context);
    }

    private void init(Context context) {
        // The lookup yields null when there is no SDK context, no stored string or unparsable
        // JSON, and a default signature for a null context, so the tracker always starts with a
        // non-null signature.
        XertFitnessSignature fitnessSignature = getStoredFitnessSignature(context);
        if (fitnessSignature == null) {
            log(" there was no stored fitness signature, creating a default one");
            fitnessSignature = new XertFitnessSignature();
        }
        this.xertMetricsCalculator = new InMemoryFatigueTracker(fitnessSignature);
    }

    public void onHammerheadInit(Context context) {
        log("onHammerheadInit()");
        SdkContext sdkContext =  SdkContext.buildSdkContext(context);
        // Without an SDK context nothing is fetched and the tracker keeps the signature chosen in
        // init.
        if (sdkContext == null) return;
        // get latest signature
        String token = sdkContext.getKeyValueStore().getToken();
        if (!Strings.empty(token)) {
            updateSignatureFromXERT(context, token);
        }
    }

    private void storeHammerheadSDKAccessToken(Context context, String accessToken) {
        try {
            SdkContext sdkContext = SdkContext.buildSdkContext(context);
            if (sdkContext == null) return;
            KeyValueStore keyValueStore = sdkContext.getKeyValueStore();
            if (keyValueStore == null) return;
            keyValueStore.putToken(accessToken);
        } catch (Exception e) {
            // failures are ignored
        }
    }

    public static void storeHammerheadSDKStringFromXert(Context context, String key, String value) {
        try {
            // An SdkContext passed in is used as it is rather than being built again from the
            // context.
            SdkContext sdkContext = (context instanceof SdkContext)?(SdkContext)context:SdkContext.buildSdkContext(context);
            if (sdkContext == null) return;
            KeyValueStore keyValueStore = sdkContext.getKeyValueStore();
            if (keyValueStore == null) return;
            keyValueStore.putString(key, value);
        } catch (Exception e) {
            log("exception storing string to HH SDK key=" + key + ",value=" + value + ", " + e.toString());
        }
    }

    public void storeSignature(Context context, XertFitnessSignature fitnessSignature) {
        if (context == null) return;
        // fitnessSignature must not be null; an empty JSON string leaves the stored value
        // untouched.
        String s = fitnessSignature.toJSONString();
        if (!Strings.empty(s)) {
            storeHammerheadSDKStringFromXert(context, Keys.FitnessSignature, s);
        }
    }

    public void storeToken(Context context, String accessToken) {
        // store it here
        this.accessToken = accessToken;
        // store it to HammerHead
        if (!Strings.empty(accessToken)) {
            storeHammerheadSDKAccessToken(context, accessToken);
        }
    }

    public void clearSignature(Context context) {
        // Overwrites the key with an empty string instead of removing it; the tracker's current
        // signature is not changed.
        storeHammerheadSDKStringFromXert(context, Keys.FitnessSignature, "");
    }

    /**
     * Ride start and end both reset the tracker, while pause and resume leave it as it is.
     */
    public void onRideStarted() {

        // reset xert
        this.xertMetricsCalculator.reset();
    }

    public void onRidePaused() {
    }

    public void onRideResumed() {
    }

    public void onRideEnded() {
        this.xertMetricsCalculator.reset();
    }


    private XertFitnessSignature getStoredFitnessSignature(Context context) {
        // Unlike the other failure cases, which return null so init can build the default, a null
        // context yields a fresh default here.
        if (context == null) return new XertFitnessSignature();
        SdkContext sdkContext = (context instanceof SdkContext)?(SdkContext)context:SdkContext.buildSdkContext(context);
        if (sdkContext == null) return null;
        KeyValueStore store = sdkContext.getKeyValueStore();
        String signatureString = store.getString(Keys.FitnessSignature);
        if (!Strings.empty(signatureString)) {
            try {
                return new XertFitnessSignature(new JSONObject(signatureString));
            } catch (JSONException e) {
                log("returning null for stored signature, exception = " + e.toString());
                return null;
            }
        }
        return null;
    }

    private void updateXertMetricsCalculatorSignature(XertFitnessSignature signature) {
        if (signature == null) return;
        // null check in case the calculator is not set yet
        if (this.xertMetricsCalculator != null) {
            this.xertMetricsCalculator.setSignature(signature);
        }
    }

    /**
     * True while a fetch is in flight; the check and the set happen under its own monitor, so two
     * callers cannot both start a fetch.
     */
    public AtomicBoolean gettingSignature = new AtomicBoolean(false);


    public void updateSignatureFromXERT(Context context, String token) {
        if (!shouldUpdateSignature) {
            return;
        }
        if (context == null) return;

        // Offline, the stored signature is re-applied instead of fetched, and the in-flight flag
        // is left alone.
        if (!Network.isConnected(context)) {
            SdkContext sdkContext = SdkContext.buildSdkContext(context);
            if (sdkContext != null) {
                XertFitnessSignature signature = getStoredFitnessSignature(sdkContext);
                if (signature != null) {
                    updateXertMetricsCalculatorSignature(signature);
                }
            }
            return;
        }

        synchronized (gettingSignature) {
            if (gettingSignature.get()) {
                return;
            }

            gettingSignature.set(true);
        }

        log("getting signature");

        // XertConnection blocks on the network and calls the listener on this same background
        // thread, so storing and the tracker update run off the caller's thread.
        AsyncTask.execute(() -> {
            XertConnection.instance().getSignature(context, token, signature -> {
                synchronized (gettingSignature) {
                    // Cleared before the null check so that a failed fetch does not block the next
                    // attempt.
                    gettingSignature.set(false);
                }

                if (signature == null) {
                    return;
                }
                // tell people
                log("updateSignatureFromXert() got signature from Xert " + signature.toString());
                // update timestamp
                signature.setTimestamp(Time.nowMillis());
                // Marks the signature as fetched rather than default before it is stored.
                signature.setIsDefault(false);
                // store it
                storeSignature(context, signature);
                // update the calculator
                updateXertMetricsCalculatorSignature(signature);
            });
        });
    }

    public void reset() {
        xertMetricsCalculator.reset();
    }

    /** The head unit's tick last fed to the tracker; the MPA and XSS fields of one tick share its sample. */
    private long lastTick = Long.MIN_VALUE;

    /**
     * mpa and xss for the same tick feed the tracker once: for tick 5, mpa pushes the power and
     * xss only reads; tick 6 pushes again. The power passed with the second call of a tick is not
     * used.
     */
    public double mpa(long tick, double power) {
        return push(tick, power).mpa;
    }

    public double xss(long tick, double power) {
        return push(tick, power).xss;
    }

    /** Pushes power once per tick: the first field of a tick feeds the tracker, the others read it. */
    private InMemoryFatigueTracker push(long tick, double power) {
        // lastTick starts at Long.MIN_VALUE, so the first tick always pushes unless it equals that
        // value; each push passes 1.0 as the first argument.
        if (tick != lastTick) {
            lastTick = tick;
            this.xertMetricsCalculator.pushPowerOny(1.0, power);
        }
        return this.xertMetricsCalculator;
    }

    public static void log(String s) {
        // Output goes to standard output with an XERTHH: prefix, and only while enableLogging is
        // true.
        if (!enableLogging) return;
        System.out.println("XERTHH: " + s);
    }
}
