/*
 * Sends command frames through writeFrame, each led by an opcode byte, and each command needs
 * isThrottled to return true first. onCadence, onPower and onSpeed therefore share one window that
 * passes at most one command per 5 s. onData clears the deadline, so the next command goes out at
 * once. onStart caches the ModelHolder and sends the circumference frame. onPower resends its
 * setup frames whenever mode switches into 2.
 */
package app.sensors2;

import com.velvono.xertebc.MainService;

import java.util.concurrent.atomic.AtomicLong;

import app.ui2.PersistedSetting;
import app.ui2.PhysiologyDefaults;
import app.ui2.Utils;
import app.model.ModelHolder;
import profile.EventBuilder;

public final class TrainerController extends PowerTrainerBase {
    /**
     * This holds a time in milliseconds. Commands are refused until it has passed, and onData sets
     * it to 0.
     */
    public AtomicLong deadline;
    /**
     * Set to 1 by onStart and onSpeed, 2 by onPower and 3 by onCadence. Only onPower reads it.
     */
    public int mode;
    public ModelHolder trainer;

    @Override
    public final void onCadence(double level) {
        // The throttle window is used up even when the input is then rejected as out of range.
        if (!isThrottled()) {
            return;
        }
        double fraction = level / 100.0d;
        if (fraction < 0.0d || fraction > 1.0d) {
            return;
        }
        this.mode = 3;
        // Higher levels give lower values: level 25 gives 0.75 × 16383 = 12287, level 100 gives 0
        // and level 0 gives 16383. The value is sent low byte first after 64.
        int resistance = (int) ((1.0d - fraction) * 16383.0d) & 65535;
        writeFrame(new byte[]{64, (byte) resistance, (byte) (resistance >> 8)});
    }

    @Override
    public final void onData(byte[] bytes) {
        this.deadline.set(0L);
    }

    @Override
    public final void onPower(double grade) {
        if (!isThrottled()) {
            return;
        }
        // The grade is divided by 100 and clamped to the range -1 to 1.
        double clamp = Utils.clamp(-1.0d, 1.0d, grade / 100.0d);
        if (this.mode != 2) {
            this.mode = 2;
            ModelHolder modelHolder = this.trainer;
            // Example: a value of 75 gives (75 + 9) × 100 = 8400, written low byte first.
            int config = (int) ((((PersistedSetting) ((PhysiologyDefaults) modelHolder.physiology).bodyMass).value + 9.0d) * 100.0d) & 65535;
            byte zero = (byte) 0;
            writeFrame(new byte[]{67, (byte) config, (byte) (config >> 8), zero, zero, (byte) 600, (byte) 2});
            // Uses the same formula as onStart, truncated to int.
            int circumference = (int) (((PersistedSetting) ((EventBuilder) this.trainer.builder).setting).value * 3.141592653589793d * 10.0d);
            writeFrame(new byte[]{72, (byte) circumference, (byte) (circumference >> 8)});
        }
        // Grade 5 gives 1.05 × 65536 / 2 = 34406 (0x8666). Grade 100 or more gives 65536, which
        // is capped at 65535.
        int scaled = Math.min((int) (((clamp + 1.0d) * 65536.0d) / 2.0d), 65535);
        // Sent low byte first. A grade of -100 or less clamps to -1 and gives 0.
        writeFrame(new byte[]{70, (byte) (scaled & 255), (byte) ((scaled >> 8) & 255)});
    }

    @Override
    public final void onSpeed(double target) {
        if (!isThrottled()) {
            return;
        }
        byte[] frame = null;
        // A negative target sends nothing and leaves mode unchanged, but it has still used the
        // throttle window. The target is truncated toward zero.
        if (target >= 0.0d) {
            this.mode = 1;
            int value = (int) target;
            frame = new byte[]{66, (byte) (value & 255), (byte) ((value >> 8) & 255)};
        }
        if (frame != null) {
            writeFrame(frame);
        }
    }

    @Override
    public final void onStart() {
        MainService mainService = getService();
        if (mainService == null) {
            return;
        }
        // onPower dereferences trainer, so onStart must succeed first. With no service, this
        // returns with nothing set.
        ModelHolder modelHolder = this.trainer = (ModelHolder) mainService.dispatcher.source;
        this.mode = 1;
        // Example: a setting value of 70 gives 70 × π × 10 ≈ 2199, sent as 0x97, 0x08 after 72.
        int circumference = (int) (((PersistedSetting) ((EventBuilder) modelHolder.builder).setting).value * 3.141592653589793d * 10.0d);
        writeFrame(new byte[]{72, (byte) (circumference & 255), (byte) ((circumference >> 8) & 255)});
    }

    // When the deadline has passed, moves it 5 s ahead and returns true; otherwise returns false.
    public final boolean isThrottled() {
        long next;
        AtomicLong deadline;
        long current;
        boolean expired;
        do {
            long now = System.currentTimeMillis();
            next = 5000L + now;
            deadline = this.deadline;
            current = deadline.get();
            if (now > current) {
                expired = true;
            } else {
                expired = false;
            }
            if (!expired) {
                next = current;
            }
        } while (!deadline.compareAndSet(current, next));
        return expired;
    }

    public TrainerController(MainService service) {
        super(service);
    }
}
