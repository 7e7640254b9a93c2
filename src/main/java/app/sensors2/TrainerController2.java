package app.sensors2;

import com.velvono.xertebc.MainService;

/**
 * Trainer controller that writes framed commands (header 0xA4) to the trainer.
 */
public final class TrainerController2 extends PowerTrainerBase {

	public byte[] frame;



	/**
	 * Builds a frame:
	 * <pre>
	 *   byte 0:   0xA4
	 *   byte 1:   payload length + 1
	 *   byte 2:   0x4F  (message id)
	 *   byte 3:   0x00
	 *   byte 4..: payload
	 *   last byte: checksum (XOR of bytes 1 up to the one before it)
	 * </pre>
	 */
	public static byte[] buildFrame(byte[] payload) {

		byte[] frame = new byte[payload.length + 5];

		System.arraycopy(payload, 0, frame, 4, payload.length);

        frame[0] = (byte) 0xA4;
        frame[1] = (byte) (payload.length + 1);
        frame[2] = 0x4F;							// message id
        frame[3] = 0x00;

        byte checksum = 0;

        int end = frame.length - 1;

        for (int i = 1; i < end; i++) {
            checksum ^= frame[i];
        }

        frame[end] = checksum;

        return frame;
    }
	
	
	
	@Override
	public final void onStart() {
		writeFrame(buildFrame(frame));
	}



	/**
	 * Sends a power command in the range -200 to 200.
	 */
	@Override
	public final void onPower(double watts) {

		if (watts >= -200.0 && watts <= 200.0) {
			int encodedPower = (int)((watts + 200.0) * 100);

			byte[] payload = /* init empty! */ new byte[] {};
			byte[] frame = buildFrame(payload);
			writeFrame(frame);
		}
	}
	
	
	
	/**
	 * Sends a speed command for non-negative values.
	 */
	@Override
	public final void onSpeed(double kmh) {

		if (kmh >= 0.0) {
			int encodedSpeed = (int)(kmh * 4.0);

			byte[] payload = /* init empty! */ new byte[] {};
			byte[] frame = buildFrame(payload);
			writeFrame(frame);
		}
	}
	
	
	
	@Override
	public final void onCadence(double rpm) {

		byte encodedCadence = (byte)((int)rpm);

		if (encodedCadence >= 0 && encodedCadence <= 100) {

			byte[] payload = /* init empty! */ new byte[] {};
			byte[] frame = buildFrame(payload);
			writeFrame(frame);
		}
	}

	
	
	/**
	 * Constructor
	 * 
	 * @param context the main service
	 */
	public TrainerController2(MainService context) {
		super(context);
	}
}
