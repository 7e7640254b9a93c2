/*
 * Drives a trainer connection through sink2. onStart subscribes to sink2 with an 850 ms period, or
 * 1850 ms when the session name contains CABLE, on a shared scheduler. It then marks the control
 * as running and posts a task to the service's worker thread. release clears the flag and disposes
 * the subscription. Paced frames reach the device through the base class writer, while this
 * class's writeFrame pushes bytes into sink2.
 */
package app.sensors2;

import android.os.Handler;

import com.velvono.xertebc.MainService;

import j$.util.Objects;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ui2.MultiCallback;
import handlers.PostTask;
import singleton.StringResources;

public final class TrainerControl extends PowerTrainerBase implements PacketHandler {
    public O5.b_2 sink2;
    public E5.a_2 subscription;
    /**
     * Set true at the end of onStart and false in release.
     */
    public AtomicBoolean running;

    public TrainerControl(final MainService service) {
        super(service);

    }

    @Override
    public final void release() {

        super.release();
        this.running.set(false);
        // Nulling after disposal means a second release disposes nothing more.
        if (this.subscription != null) {
            C5.a_2.b(this.subscription);

            this.subscription = null;
        }
    }

    @Override
    public final void onStart() {
        // Any earlier subscription is disposed first, so calling onStart twice leaves only one
        // subscription.
        E5.a_2 existingSubscription = this.subscription;
        if (existingSubscription != null) {
            C5.a_2.b(existingSubscription);
        }

        boolean hasCable;
        if (this.session.name.contains("CABLE")) {
            hasCable = true;
        } else {
            hasCable = false;
        }

        // Sessions whose name contains CABLE get 1000 ms more.
        long timeout = (long) (hasCable ? 1850 : 850);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        y5.c_2 source = this.sink2;
        H5.d_2 scheduler = N5.e_2.a;
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        E5.a_2 newSubscription = new E5.a_2(new MultiCallback(27, this));
        try {
            source.a(new F5.P_2(new K5.a_2(newSubscription), timeout, unit, scheduler.a()));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            io.reactivex.rxjava3.exceptions.Exceptions.throwIfFatal(e);
            StringResources.onUndeliverableError(e);
            NullPointerException wrapped = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            wrapped.initCause(e);
            throw wrapped;
        }
        // Stored only after subscribing succeeded.
        this.subscription = newSubscription;

        this.running.set(true);
        Handler handler = new Handler(
                ((MainService) this.serviceRef.get()).workerThread.getLooper());
        handler.post(new PostTask(this, 8, handler));
    }

    /** A paced frame's turn has come: it goes out to the device. */
    @Override
    public final void writeToDevice(byte[] frame) {
        super.writeFrame(frame);
    }

    @Override
    public final void writeFrame(byte[] frame) {

        // Frames go to sink2, the same source onStart subscribes to.
        this.sink2.b(frame);
    }

    @Override
    public final void onPower(double power) {
        // Values outside -200 to 200 are dropped without writing.
        if (power >= -200.0 && power <= 200.0) {
            int scaledValue = (int) Math.round(power * 100.0);
            writeFrame(new byte[]{});
        }
    }

    @Override
    public final void onSpeed(double power) {
        // Negative speeds are dropped without writing.
        if (power >= 0.0) {
            int scaledValue = (int) power;
            writeFrame(new byte[]{});
        }
    }

    @Override
    public final void onCadence(double power) {
        // Cadence outside 0 to 100 is dropped without writing.
        if (power >= 0.0 && power <= 100.0) {
            int scaledValue = (int) Math.round(power * 10.0);
            writeFrame(new byte[]{});
        }
    }

}
