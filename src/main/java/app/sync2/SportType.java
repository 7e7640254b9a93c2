/*
 * Lists sport kinds, each tagged with a one-byte code. The constructor narrows each code to a
 * byte, so INVALID's 0xff is stored as -1 and ALL's 0xfe as -2. No lookup from a code back to its
 * constant is defined here.
 */
package app.sync2;

public enum SportType {
	FIT_SPORT_INVALID(0xff),
	FIT_SPORT_GENERIC (0x00),
	FIT_SPORT_RUNNING (0x01),
	FIT_SPORT_CYCLING (0x02),
	FIT_SPORT_TRANSITION (0x03),
	FIT_SPORT_FITNESS_EQUIPMENT (0x04),
	FIT_SPORT_SWIMMING (0x05),
	FIT_SPORT_BASKETBALL (0x06),
	FIT_SPORT_SOCCER (0x07),
	FIT_SPORT_TENNIS (0x08),
	FIT_SPORT_AMERICAN_FOOTBALL (0x09),
	FIT_SPORT_TRAINING (0x0a),
	FIT_SPORT_WALKING (0x0b),
	FIT_SPORT_CROSS_COUNTRY_SKIING (0x0c),
	FIT_SPORT_ALPINE_SKIING (0x0d),
	FIT_SPORT_SNOWBOARDING (0x0e),
	FIT_SPORT_ROWING (0x0f),
	FIT_SPORT_MOUNTAINEERING (0x10),
	FIT_SPORT_HIKING (0x11),
	FIT_SPORT_MULTISPORT (0x12),
	FIT_SPORT_ALL (0xfe);

	SportType(int value) {
		this.value = (byte) value;
	}

	public final byte value;
}
