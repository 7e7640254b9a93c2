/*
 * Lists sub-sport kinds with one-byte codes. As with SportType, 0xff and 0xfe are stored as -1 and
 * -2.
 */
package app.sync2;

public enum SubSportType {
	FIT_SUB_SPORT_INVALID (0xff),
	FIT_SUB_SPORT_GENERIC (0x00),
	FIT_SUB_SPORT_TREADMILL (0x01),
	FIT_SUB_SPORT_INDOOR_CYCLING (0x06),
	FIT_SUB_SPORT_INDOOR_ROWING (0x0e),
	FIT_SUB_SPORT_VIRTUAL_ACTIVITY (0x3a),
	FIT_SUB_SPORT_ALL (0xfe);

	SubSportType(int value) {
		this.value = (byte) value;
	}

	public final byte value;
}
