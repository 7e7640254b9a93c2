/*
 * Handles two kinds of events, chosen by mode. Mode 0 takes distance samples, turns the change
 * since the last sample into progress along a TrackState's looped list of locations, and pushes
 * each newly reached point to the LiveMapFragments held by the state's SessionManager. Any other
 * mode takes an integer cue and, unless the intervalBeepOff setting is true, plays a tone or posts
 * a MediaStarter to the SoundPlayer's handler.
 */
package route.tracking;

import android.content.Context;
import android.location.Location;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Vibrator;

import com.velvono.xertebc.MainService;
import com.google.android.gms.internal.measurement.J1_2;

import java.util.ArrayList;
import java.util.Iterator;

import app.home.ui.LiveMapFragment;

import app.sensors2.DistanceSample;
import app.sensors2.IntegerValue;
import app.sensors2.MediaStarter;
import app.sensors2.SoundPlayer;

import app.session.SessionManager;

import app.util2.EventCallback;

public final class TrackEventHandler implements EventCallback {
    public final int mode;
    public final Object primary;
    public final Object secondary;
    private static ToneGenerator sharedToneGenerator;

    public TrackEventHandler(Object first, int mode, Object second) {
        this.mode = mode;
        this.primary = first;
        this.secondary = second;
    }

    @Override
    public final void onEvent(Object obj) {
        switch (this.mode) {
            case 0:
                DistanceSample sample = (DistanceSample) obj;
                J1_2 startHolder = (J1_2) this.primary;
                // The sample is scaled by 1000 before use, so for example a distance of 2.5
                // becomes 2500.
                double d = sample.distance * 1000.0d;
                // The first sample becomes the reference distance
                if (startHolder.q == null) {
                    // Storing d here makes the first offset zero, so the first sample moves
                    // nothing.
                    startHolder.q = d;
                }
                // Offset from the previous sample's scaled distance; with 2500 before and 2600 now,
                // it is 100.
                double doubleValue = d - ((Double) startHolder.q).doubleValue();
                startHolder.q = d;
                TrackState state = (TrackState) this.secondary;
                ArrayList arrayList = state.locations;
                // At the last point, restart at segment 0, so the route loops and index + 1 stays
                // in range.
                if (state.index == arrayList.size() - 1) {
                    state.index = 0;
                }
                // distance is how far along the current segment, from point index to index + 1,
                // the position now is.
                state.distance += doubleValue;
                double distanceTo = ((Location) arrayList.get(state.index)).distanceTo((Location) arrayList.get(state.index + 1));
                double d2 = state.distance;
                // At most one segment is crossed per sample, and the rest carries over: 130 into a
                // 120-long segment moves to the next index with 10 left.
                if (d2 >= distanceTo) {
                    state.index++;
                    state.distance = d2 - distanceTo;
                    int i2 = state.index;
                    SessionManager manager = state.listener;
                    if (manager != null) {
                        // The pushed point is the start of the newly entered segment.
                        Location location = (Location) arrayList.get(i2);
                        arrayList.size();
                        Iterator it = manager.historySessions.iterator();
                        while (it.hasNext()) {
                            LiveMapFragment fragment = (LiveMapFragment) it.next();
                            fragment.pushLocation(location);
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                Context mainService = (MainService) this.secondary;
                IntegerValue value = (IntegerValue) obj;
                SoundPlayer player = (SoundPlayer) this.primary;
                // A true intervalBeepOff silences every cue, tone and media alike.
                if (!AppSettings.getInstance().getSettings().getBoolean2("intervalBeepOff")) {
                    try {
                        int i3 = value.value;
                        // One tone generator is created on first use and reused afterwards.
                        if (sharedToneGenerator == null) {
                            sharedToneGenerator = new ToneGenerator(5, 100);
                        }
                        ToneGenerator toneGenerator = sharedToneGenerator;
                        Vibrator vibrator = (Vibrator) mainService.getSystemService("vibrator");
                        // Cue 0 plays tone 89 on the shared generator, cues 1 and 2 post
                        // MediaStarter modes 0 and 1 to the player's handler, and any other value
                        // does nothing.
                        if (i3 == 0) {
                            toneGenerator.startTone(89);
                            return;
                        }
                        Handler handler = player.handler;
                        if (i3 != 1) {
                            if (i3 == 2) {
                                handler.post(new MediaStarter(player, 1));
                                return;
                            }
                            return;
                        }
                        handler.post(new MediaStarter(player, 0));
                        return;
                    } catch (RuntimeException e) {
                        // A RuntimeException from the tone or media setup is printed and the cue
                        // is dropped, so later cues still run.
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
