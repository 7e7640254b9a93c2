/*
 * Stores one recorded sample as a timestamp plus a byte payload. The payload's first byte is a
 * Type code and the remaining bytes hold the values in native byte order. Each constructor packs
 * one payload layout, write appends timestamp and payload to a buffer for the FIT export, and
 * getType decodes the first byte back to a Type. IRealmDataPoint lets other classes hand their
 * samples over as RealmDataPoint.
 */
package com.velvono.xertebc.web_api_interface;

import io.realm.RealmObject;
import io.realm.com_velvono_xertebc_web_api_interface_RealmDataPointRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class RealmDataPoint extends RealmObject
        implements com_velvono_xertebc_web_api_interface_RealmDataPointRealmProxyInterface {

    /**
     * Each code is one signed byte. valueOf(int) maps a code back and returns NONE for anything
     * not listed, including NONE's own -1.
     */
    public enum Type {
        // BTLE standard fitness
        NONE((byte)-1),
        CADENCE((byte)0),
        SPEED((byte)1),
        DISTANCE((byte)2),
        POWER((byte)3),
        HEARTRATE((byte)4),
        LOCATION((byte)5),
        EVENT((byte)6),
        WORKOUT_REFERENCE((byte)7),
        LAP((byte)100),
        // SESSIONS
        SESSION_CYCLING((byte)101),
        SESSION_RUNNING((byte)102),
        SESSION_SWIMMING((byte)103),
        SESSION_GENERIC((byte)104),

        DEV_FIELD_FLOAT32((byte)200); // 1 byte field id + 4 byte float value

        Type(byte _val){
            val = _val;
        }
        public final byte val;
        public byte getVal() { return val; }
        /**
         * Overloads the enum's valueOf(String); passing a byte selects this version after sign
         * extension.
         */
        public static Type valueOf(int v){
            switch(v){
                case 0:
                    return CADENCE;
                case 1:
                    return SPEED;
                case 2:
                    return DISTANCE;
                case 3:
                    return POWER;
                case 4:
                    return HEARTRATE;
                case 5:
                    return LOCATION;
                case 6:
                    return EVENT;
                case 7:
                    return WORKOUT_REFERENCE;
                case 100:
                    return LAP;
                case 101:
                    return SESSION_CYCLING;
                case 102:
                    return SESSION_RUNNING;
                case 103:
                    return SESSION_SWIMMING;
                case 104:
                    return SESSION_GENERIC;
                case (byte)200: // the stored byte is signed, so 200 arrives as -56
                    return DEV_FIELD_FLOAT32;
                default:
                    return NONE;
            }
        }
    };

    @Override
    public String toString() {
        return "RealmDataPoint{" +
                "timestamp=" + realmGet$timestamp() +
                ", payload=" + Arrays.toString(realmGet$payload()) +
                '}';
    }

    public long timestamp;

    /**
     * The first byte is the Type code; the rest depends on which constructor built the point.
     */
    public byte[] payload;

    /**
     * Used by Realm; leaves timestamp at 0 and payload null.
     */
    public RealmDataPoint(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Marker point whose one-byte payload is just the type code, as used for session starts.
     */
    public RealmDataPoint(long timestamp, Type type){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$timestamp(timestamp);
        realmSet$payload(new byte[]{type.getVal()});
    }

    // Short Types
    public RealmDataPoint(long timestamp, Type type, short g1, short g2){
        // 5-byte payload: type code, then two shorts.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$timestamp(timestamp);
        ByteBuffer bb = ByteBuffer.allocate(1+4);
        bb.order(ByteOrder.nativeOrder());
        bb.put(type.getVal());
        bb.putShort(g1);
        bb.putShort(g2);
        realmSet$payload(bb.array());
    }
    // Doubles
    public RealmDataPoint(long timestamp, Type type, double g1){
        // 9-byte payload: type code, then one double.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$timestamp(timestamp);
        ByteBuffer bb = ByteBuffer.allocate(1+8);
        bb.order(ByteOrder.nativeOrder());
        bb.put(type.getVal());
        bb.putDouble(g1);
        realmSet$payload(bb.array());
    }

    // Three doubles
    public RealmDataPoint(long timestamp, Type type, double g1, double g2, double g3){
        // 25-byte payload: type code, then three doubles, the largest layout in this class.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$timestamp(timestamp);
        ByteBuffer bb = ByteBuffer.allocate(1+8+8+8);
        bb.order(ByteOrder.nativeOrder());
        bb.put(type.getVal());
        bb.putDouble(g1);
        bb.putDouble(g2);
        bb.putDouble(g3);
        realmSet$payload(bb.array());
    }

    /**
     * 6-byte payload: the dev field type code, the definition's id, then a float.
     */
    public RealmDataPoint(long timestamp, RealmDeveloperField.Definition def, float g0){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$timestamp(timestamp);
        ByteBuffer bb = ByteBuffer.allocate(1+1+4);
        bb.order(ByteOrder.nativeOrder());
        bb.put(Type.DEV_FIELD_FLOAT32.getVal());
        bb.put(def.id);
        bb.putFloat(g0);
        realmSet$payload(bb.array());
    }

    /**
     * 17-byte payload: the workout reference code, then the label's bytes. A shorter label leaves
     * the remaining bytes zero because a new buffer starts zeroed.
     */
    public RealmDataPoint(long timestamp, String label){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$timestamp(timestamp);
        ByteBuffer bb = ByteBuffer.allocate(1 + 16);
        bb.order(ByteOrder.nativeOrder());
        bb.put(Type.WORKOUT_REFERENCE.getVal());
        bb.put(label.getBytes());
        realmSet$payload(bb.array());
    }

    /**
     * Appends 8 bytes of timestamp, in bb's byte order, then the whole payload at bb's position;
     * the caller must leave room for both.
     */
    public void write(ByteBuffer bb){
        bb.putLong(realmGet$timestamp());
        bb.put(realmGet$payload());
    }

    // interface
    public interface IRealmDataPoint {
        RealmDataPoint toRealm();
    }

    /**
     * Needs a non-empty payload, since the type is always read from index 0.
     */
    public Type getType(){
        return Type.valueOf(realmGet$payload()[0]);
    }

    @Override
    public byte[] realmGet$payload() { return payload; }

    @Override
    public long realmGet$timestamp() { return timestamp; }

    @Override
    public void realmSet$payload(byte[] payload) { this.payload = payload; }

    @Override
    public void realmSet$timestamp(long timestamp) { this.timestamp = timestamp; }

}
