/*
 * Stores one timestamped sample for Realm: a type byte plus a raw payload whose first byte is a
 * FieldType code. Each constructor packs its value into a fixed-size buffer in the device's native
 * byte order, and toString reads the type back through FieldType.fromValue.
 */
package app.sync2;

import io.realm.internal.A_2;
import io.realm.s0_2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class RealmDataPoint extends s0_2 implements CarbsMetric {
	public byte[] payload;
	public long timestamp;
	public byte type;

	public RealmDataPoint(long timestamp, FieldType type, short value) {
		if (this instanceof A_2) {
			((A_2) this).k();
		}
		this.timestamp = timestamp;
		this.type = type.value;
		// Payload is 5 bytes: 1 for the type code, 2 for the constant short 3, then 2 for the
		// value.
		payload = ByteBuffer.allocate(5).order(ByteOrder.nativeOrder()).put(type.value).putShort((short) 3).putShort(value).array();
	}

	public RealmDataPoint(long timestamp, FieldType type, double value) {
		if (this instanceof A_2) {
			((A_2) this).k();
		}
		this.timestamp = timestamp;
		this.type = type.value;
		// Payload is 9 bytes: 1 for the type code plus 8 for the double.
		payload = ByteBuffer.allocate(9).order(ByteOrder.nativeOrder()).put(type.value).putDouble(value).array();
	}

	public RealmDataPoint(long timestamp, String payload) {
		if (this instanceof A_2) {
			((A_2) this).k();
		}
		this.timestamp = timestamp;
		this.type = FieldType.DEV_FIELD_FLOAT32.value;
		// The buffer is fixed at 17 bytes, so a string whose bytes exceed 16 makes put throw
		// BufferOverflowException, and a shorter one leaves trailing zero bytes.
		this.payload = ByteBuffer.allocate(17).order(ByteOrder.nativeOrder()).put(FieldType.WORKOUT_REFERENCE.value).put(payload.getBytes()).array();
	}

	public RealmDataPoint() {
		if (this instanceof A_2) {
			((A_2) this).k();
		}
	}

	@Override
	public final RealmDataPoint getDataPoint() {
		return this;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public byte getType() {
		return type;
	}

	public byte[] getPayload() {
		return payload;
	}

	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

	@Override
	public final String toString() {
		// A type byte with no FieldType case prints as NONE.
		return "RealmDataPoint{" + "timestamp=" + getTimestamp() + ", type=" + FieldType.fromValue(getType()).name() + ", payload=" + Arrays.toString(getPayload()) + '}';
	}

	public RealmDataPoint(int unused) {
	}
}
