/*
 * Holds two media players made from raw resources with the service as context, plus a Handler on
 * the service worker's looper, and registers a TrackEventHandler on IntegerValue's shared
 * dispatcher. c runs the inherited c, releases both players and unregisters that listener; d and g
 * do nothing.
 */
package app.sensors2;

import android.media.MediaPlayer;
import android.os.Handler;

import com.velvono.xertebc.MainService;
import app.util2.ListenerRegistration;
import route.tracking.TrackEventHandler;

public final class SoundPlayer extends io.realm.A0_2 {
    public final MediaPlayer startSound;
    public final MediaPlayer endSound;
    public final Handler handler;
    public final ListenerRegistration scheduledTask;
    public SoundPlayer(MainService ctx) {
        super(ctx);

        this.startSound = MediaPlayer.create(ctx, 2131886087);
        this.endSound = MediaPlayer.create(ctx, 2131886088);
        this.handler = new Handler(ctx.worker.getLooper());
        this.scheduledTask = IntegerValue.dispatcher.addListener(new TrackEventHandler(this, 1, ctx));
    }
    @Override
    public void d(MainService service, Workout device) {
    }
    @Override
    public void c(final MainService service) {
        super.c(service);
        // Released players cannot be started again, so MediaStarter must not run for this instance
        // afterwards.
        this.startSound.release();
        this.endSound.release();
        if (this.scheduledTask != null) {
            this.scheduledTask.unregister();
        }
    }
    @Override
    public void g(final MainService service, final Workout device) {
    }
}
