/*
 * Defines the one-byte codes that tag each kind of recorded field, from sensor data to laps,
 * sessions and developer fields. The constructor narrows each code to a byte, and fromValue turns
 * a code back into its constant.
 */
package app.sync2;

public enum FieldType {
	NONE(0xff),

	// Data Types
	CADENCE(0x00),
	SPEED(0x01),
	DISTANCE(0x02),
	POWER(0x03),
	HEARTRATE(0x04),
	LOCATION(0x05),
	EVENT(0x06),
	WORKOUT_REFERENCE(0x07),
	XERT_SESSION_REFERENCE(0x08),

	// Power additions
	POWER_BALANCE(0x1e),

	// Laps
	LAP(0x64),

	// Session
	SESSION(0x65),

	ADJUSTED_LOCATION(0x6e),
	ADJUSTED_ELEVATION(0x6f),

	ELEVATION_GAIN(0x70),

	DEV_FIELD_FLOAT32(0xc8),
	DEV_FIELD_FLOAT64(0xc9),
	DEV_FIELD_INT32(0xca),
	DEV_FIELD_INT64(0xcb);

	/**
	 * Holds the code as a signed byte, so codes of 0x80 and above come out negative, e.g. NONE's
	 * 0xff is stored as -1.
	 */
	public final byte value;
	FieldType(int value) {
		this.value = (byte) value;
	}

	/**
	 * Expects the signed byte form, so 200 returns NONE while -56 returns DEV_FIELD_FLOAT32. Any
	 * code with no case, -1 included, falls to NONE.
	 */
	public static FieldType fromValue(int value) {
		switch (value) {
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
			case 8:
				return XERT_SESSION_REFERENCE;
			case 30:
				return POWER_BALANCE;
			case 100:
				return LAP;
			case 101:
				return SESSION;
			case 110:
				return ADJUSTED_LOCATION;
			case 111:
				return ADJUSTED_ELEVATION;
			case 112:
				return ELEVATION_GAIN;
			// Developer field types arrive as signed bytes (0xc8..0xcb).
			case -56:
				return DEV_FIELD_FLOAT32;
			case -55:
				return DEV_FIELD_FLOAT64;
			case -54:
				return DEV_FIELD_INT32;
			case -53:
				return DEV_FIELD_INT64;
			default:
				return NONE;
		}
	}
}
