/*
 * Adapts one listener interface to three callbacks fixed at construction. onError hands the
 * message to the error callback and onComplete runs the completion callback. onNext turns a
 * bundle's "value" string into a decoded object for the success callback. The variant field picks,
 * on each call, which class the JSON is decoded as and which callback type the success callback is
 * cast to. The error and completion paths are the same for every variant, and since all fields are
 * final, nothing is carried from one call to the next.
 */
package app.sensors2;

import android.os.Bundle;

import A6.PowerCallback;
import L6.HeartRateCallback;
import device.DeviceInfo;
import system.KarooSystemHolder;
import S6.JsonFormat;
import m7.JsonNumberParser;
import kotlin.jvm.functions.Function0;
import functions.ArgFunction;
import kotlin.jvm.internal.Reflection;
import w5.Serialization;
import x5.Message;
import x5.Reading;
import x5.Sample;

/**
 * Overrides the three listener methods of its base class, and each of them branches on variant.
 */
public final class CallbackBundleListener extends io.hammerhead.karooext.aidl.b_2 {
    /**
     * Selects the decode target and the success-callback type in onNext. Values 0 to 8 have their
     * own cases, and any other value takes the default case, which behaves exactly like 0.
     */
    public final int variant;
    /**
     * Receives each decoded object, so its runtime class must match the cast made for the variant,
     * or onNext throws ClassCastException. That is ValueCallback for 0, 1, 2, 7 and the default,
     * SpeedCallback for 3 to 5, PowerCallback for 6 and HeartRateCallback for 8.
     */
    public final ArgFunction successCallback;
    /**
     * Must be an ErrorCallback, as every onError case casts it to that type.
     */
    public final ArgFunction errorCallback;
    /**
     * Must be a NoArgCallback, as onComplete casts it so for every variant.
     */
    public final Function0 completeCallback;

    /**
     * Arguments map by position: the first becomes the success callback, the second the error
     * callback, the third the completion callback, and type becomes variant. Nothing is checked
     * here, so a null callback fails with NullPointerException only when its event arrives.
     */
    public CallbackBundleListener(ArgFunction value, ArgFunction onCompletion, Function0 complete, int type) {
        this.variant = type;
        this.successCallback = value;
        this.errorCallback = onCompletion;
        this.completeCallback = complete;
    }

    /**
     * Every case does the same cast and call, so a change to error handling must be made in each
     * case to keep the variants alike. The message is passed on unchanged, null included.
     */
    @Override
    public final void onError(String msg) {
        switch (this.variant) {
            case 0: {
                ErrorCallback errorCb = (ErrorCallback) this.errorCallback;
                errorCb.invoke(msg);
                break;
            }
            case 1: {
                ErrorCallback errorCb = (ErrorCallback) this.errorCallback;
                errorCb.invoke(msg);
                break;
            }
            case 2: {
                ErrorCallback errorCb = (ErrorCallback) this.errorCallback;
                errorCb.invoke(msg);
                break;
            }
            case 3: {
                ErrorCallback errorCb = (ErrorCallback) this.errorCallback;
                errorCb.invoke(msg);
                break;
            }
            case 4: {
                ErrorCallback errorCb = (ErrorCallback) this.errorCallback;
                errorCb.invoke(msg);
                break;
            }
            case 5: {
                ErrorCallback errorCb = (ErrorCallback) this.errorCallback;
                errorCb.invoke(msg);
                break;
            }
            case 6: {
                ErrorCallback errorCb = (ErrorCallback) this.errorCallback;
                errorCb.invoke(msg);
                break;
            }
            case 7: {
                ErrorCallback errorCb = (ErrorCallback) this.errorCallback;
                errorCb.invoke(msg);
                break;
            }
            case 8: {
                ErrorCallback errorCb = (ErrorCallback) this.errorCallback;
                errorCb.invoke(msg);
                break;
            }
            default: {
                ErrorCallback errorCb = (ErrorCallback) this.errorCallback;
                errorCb.invoke(msg);
                break;
            }
        }
    }

    /**
     * Reads the "value" string and decodes it with the shared Serialization.format, using a
     * serializer built for the variant's class. A non-null result goes to the success callback.
     * Example: variant 5 decodes the JSON as a Sample and passes it to a SpeedCallback, variant 8
     * decodes a Message for a HeartRateCallback, and every other variant decodes a Reading.
     */
    @Override
    public final void onNext(Bundle bundle) {
        Object parsed;
        switch (this.variant) {
            case 0: {
                // Bundle.getString gives null for a missing key or a non-string value, which skips
                // decoding and leads to the report branch below.
                String json = bundle.getString("value");
                if (json != null) {
                    JsonFormat format = Serialization.format;
                    // The serializer is taken from the format's own module for Reading's Kotlin
                    // class, so decoding uses whatever serializer that module holds for it.
                    parsed = format.decodeFromString(JsonNumberParser.serializer(format.module, Reflection.getOrCreateKotlinClass(Reading.class)), json);
                } else {
                    parsed = null;
                }
                // Only a non-null decode reaches the callback; a missing value or a null decode
                // result is reported instead of delivered.
                if (parsed != null) {
                    ValueCallback consumer = (ValueCallback) this.successCallback;
                    consumer.invoke(parsed);
                } else {
                    DeviceInfo devInfo = KarooSystemHolder.instance;
                    bundle.getString("value");
                    Object[] emptyArray = new Object[]{};
                    // getClass() on the holder's instance throws NullPointerException if that
                    // instance was never set, and it does so before report runs.
                    devInfo.getClass();
                    DeviceInfo.report(emptyArray);
                }
                return;
            }
            case 1: {
                String json = bundle.getString("value");
                if (json != null) {
                    JsonFormat format = Serialization.format;
                    parsed = format.decodeFromString(JsonNumberParser.serializer(format.module, Reflection.getOrCreateKotlinClass(Reading.class)), json);
                } else {
                    parsed = null;
                }
                if (parsed != null) {
                    ValueCallback consumer = (ValueCallback) this.successCallback;
                    consumer.invoke(parsed);
                } else {
                    DeviceInfo devInfo = KarooSystemHolder.instance;
                    bundle.getString("value");
                    Object[] emptyArray = new Object[]{};
                    devInfo.getClass();
                    DeviceInfo.report(emptyArray);
                }
                return;
            }
            case 2: {
                String json = bundle.getString("value");
                if (json != null) {
                    JsonFormat format = Serialization.format;
                    parsed = format.decodeFromString(JsonNumberParser.serializer(format.module, Reflection.getOrCreateKotlinClass(Reading.class)), json);
                } else {
                    parsed = null;
                }
                if (parsed != null) {
                    ValueCallback consumer = (ValueCallback) this.successCallback;
                    consumer.invoke(parsed);
                } else {
                    DeviceInfo devInfo = KarooSystemHolder.instance;
                    bundle.getString("value");
                    Object[] emptyArray = new Object[]{};
                    devInfo.getClass();
                    DeviceInfo.report(emptyArray);
                }
                return;
            }
            case 3: {
                String json = bundle.getString("value");
                if (json != null) {
                    JsonFormat format = Serialization.format;
                    parsed = format.decodeFromString(JsonNumberParser.serializer(format.module, Reflection.getOrCreateKotlinClass(Reading.class)), json);
                } else {
                    parsed = null;
                }
                // Variants 3, 4 and 5 deliver through SpeedCallback; 3 and 4 decode a Reading,
                // while 5 decodes a Sample.
                if (parsed != null) {
                    SpeedCallback cb = (SpeedCallback) this.successCallback;
                    cb.invoke(parsed);
                } else {
                    DeviceInfo devInfo = KarooSystemHolder.instance;
                    bundle.getString("value");
                    Object[] emptyArray = new Object[]{};
                    devInfo.getClass();
                    DeviceInfo.report(emptyArray);
                }
                return;
            }
            case 4: {
                String json = bundle.getString("value");
                if (json != null) {
                    JsonFormat format = Serialization.format;
                    parsed = format.decodeFromString(JsonNumberParser.serializer(format.module, Reflection.getOrCreateKotlinClass(Reading.class)), json);
                } else {
                    parsed = null;
                }
                if (parsed != null) {
                    SpeedCallback cb = (SpeedCallback) this.successCallback;
                    cb.invoke(parsed);
                } else {
                    DeviceInfo devInfo = KarooSystemHolder.instance;
                    bundle.getString("value");
                    Object[] emptyArray = new Object[]{};
                    devInfo.getClass();
                    DeviceInfo.report(emptyArray);
                }
                return;
            }
            case 5: {
                String json = bundle.getString("value");
                if (json != null) {
                    JsonFormat format = Serialization.format;
                    // Variant 5 is the only one that decodes into Sample.
                    parsed = format.decodeFromString(JsonNumberParser.serializer(format.module, Reflection.getOrCreateKotlinClass(Sample.class)), json);
                } else {
                    parsed = null;
                }
                if (parsed != null) {
                    SpeedCallback cb = (SpeedCallback) this.successCallback;
                    cb.invoke(parsed);
                } else {
                    DeviceInfo devInfo = KarooSystemHolder.instance;
                    bundle.getString("value");
                    Object[] emptyArray = new Object[]{};
                    devInfo.getClass();
                    DeviceInfo.report(emptyArray);
                }
                return;
            }
            case 6: {
                String json = bundle.getString("value");
                if (json != null) {
                    JsonFormat format = Serialization.format;
                    parsed = format.decodeFromString(JsonNumberParser.serializer(format.module, Reflection.getOrCreateKotlinClass(Reading.class)), json);
                } else {
                    parsed = null;
                }
                if (parsed != null) {
                    // Variant 6 alone casts the success callback to PowerCallback.
                    PowerCallback cb = (PowerCallback) this.successCallback;
                    cb.invoke(parsed);
                } else {
                    DeviceInfo devInfo = KarooSystemHolder.instance;
                    bundle.getString("value");
                    Object[] emptyArray = new Object[]{};
                    devInfo.getClass();
                    DeviceInfo.report(emptyArray);
                }
                return;
            }
            case 7: {
                String json = bundle.getString("value");
                if (json != null) {
                    JsonFormat format = Serialization.format;
                    parsed = format.decodeFromString(JsonNumberParser.serializer(format.module, Reflection.getOrCreateKotlinClass(Reading.class)), json);
                } else {
                    parsed = null;
                }
                if (parsed != null) {
                    ValueCallback consumer = (ValueCallback) this.successCallback;
                    consumer.invoke(parsed);
                } else {
                    DeviceInfo devInfo = KarooSystemHolder.instance;
                    bundle.getString("value");
                    Object[] emptyArray = new Object[]{};
                    devInfo.getClass();
                    DeviceInfo.report(emptyArray);
                }
                return;
            }
            case 8: {
                String json = bundle.getString("value");
                if (json != null) {
                    JsonFormat format = Serialization.format;
                    // Variant 8 is the only one that decodes a Message, and it delivers the result
                    // through HeartRateCallback.
                    parsed = format.decodeFromString(JsonNumberParser.serializer(format.module, Reflection.getOrCreateKotlinClass(Message.class)), json);
                } else {
                    parsed = null;
                }
                if (parsed != null) {
                    HeartRateCallback cb = (HeartRateCallback) this.successCallback;
                    cb.invoke(parsed);
                } else {
                    DeviceInfo devInfo = KarooSystemHolder.instance;
                    bundle.getString("value");
                    Object[] emptyArray = new Object[]{};
                    devInfo.getClass();
                    DeviceInfo.report(emptyArray);
                }
                return;
            }
            // Any variant outside 0 to 8, negative values included, lands here and behaves exactly
            // as variant 0.
            default: {
                String json = bundle.getString("value");
                if (json != null) {
                    JsonFormat format = Serialization.format;
                    parsed = format.decodeFromString(JsonNumberParser.serializer(format.module, Reflection.getOrCreateKotlinClass(Reading.class)), json);
                } else {
                    parsed = null;
                }
                if (parsed != null) {
                    ValueCallback consumer = (ValueCallback) this.successCallback;
                    consumer.invoke(parsed);
                } else {
                    DeviceInfo devInfo = KarooSystemHolder.instance;
                    bundle.getString("value");
                    Object[] emptyArray = new Object[]{};
                    devInfo.getClass();
                    DeviceInfo.report(emptyArray);
                }
                return;
            }
        }
    }

    /**
     * Runs the completion callback with no arguments, using the same cast and call for all
     * variants. Nothing here blocks onNext or onError from being delivered afterwards.
     */
    @Override
    public final void onComplete() {
        switch (this.variant) {
            case 0: {
                NoArgCallback completeCb = (NoArgCallback) this.completeCallback;
                completeCb.invoke();
                break;
            }
            case 1: {
                NoArgCallback completeCb = (NoArgCallback) this.completeCallback;
                completeCb.invoke();
                break;
            }
            case 2: {
                NoArgCallback completeCb = (NoArgCallback) this.completeCallback;
                completeCb.invoke();
                break;
            }
            case 3: {
                NoArgCallback completeCb = (NoArgCallback) this.completeCallback;
                completeCb.invoke();
                break;
            }
            case 4: {
                NoArgCallback completeCb = (NoArgCallback) this.completeCallback;
                completeCb.invoke();
                break;
            }
            case 5: {
                NoArgCallback completeCb = (NoArgCallback) this.completeCallback;
                completeCb.invoke();
                break;
            }
            case 6: {
                NoArgCallback completeCb = (NoArgCallback) this.completeCallback;
                completeCb.invoke();
                break;
            }
            case 7: {
                NoArgCallback completeCb = (NoArgCallback) this.completeCallback;
                completeCb.invoke();
                break;
            }
            case 8: {
                NoArgCallback completeCb = (NoArgCallback) this.completeCallback;
                completeCb.invoke();
                break;
            }
            default: {
                NoArgCallback completeCb = (NoArgCallback) this.completeCallback;
                completeCb.invoke();
                break;
            }
        }
    }
}
