/*
 * Builds the Karoo extension as a Robolectric service and pushes ride states and profiles through
 * KarooSystemService.dispatch, then checks how the app reacts. The checks cover the session
 * joining the power listeners, the exit screen opening after a paused ride goes idle, ClearEvents
 * on the field streams, and the configured environment. Each test creates its own controller and
 * destroys it at the end. The profile test shows that events dispatched after destroy change
 * nothing.
 */
package com.velvono.integrations.hammerhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.velvono.xertebc.LoginActivity;

import config.ConfigStore;

import io.hammerhead.karooext.KarooSystemService;
import io.hammerhead.karooext.models.RideProfile;
import io.hammerhead.karooext.models.RideState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import app.movement.MovementMonitor;
import app.ui2.SessionManager;
import models.ClearEvent;
import stream.StreamEmitter;

/** The Karoo extension as the head unit binds it, fed ride states and profiles by the head unit. */
@RunWith(RobolectricTestRunner.class)
public class XertKarooExtensionTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every event the field receives is appended to the list in order, so the assertions compare
     * the whole sequence.
     */
    private static StreamEmitter collect(List<Object> events) {
        return new StreamEmitter() {
            @Override
            public void emit(Object event) {
                events.add(event);
            }
        };
    }

    /** Waits for the jobs posted to the app's task dispatcher so far. */
    private static void drainDispatcher() throws InterruptedException {
        // The 5 s bound makes a stalled dispatcher fail the assertion instead of hanging the test.
        // Profile changes are read only after this returns.
        CountDownLatch done = new CountDownLatch(1);
        threads.Dispatcher.post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void rideRecordedPausedAndEndedOnTheHeadUnit() {
        ServiceController<XertKarooExtension> controller = Robolectric.buildService(XertKarooExtension.class);
        XertKarooExtension extension = controller.create().get();
        List<Object> mpaField = new ArrayList<>();
        // The data type holds its stream weakly; the head unit holds it while the field shows.
        StreamEmitter stream = collect(mpaField);
        extension.getMpaDataType().startStream(stream);
        // Starting a stream emits a ClearEvent at once, as the last test checks. Clearing here
        // leaves only what the ride states send.
        mpaField.clear();

        KarooSystemService.dispatch(RideState.Recording.INSTANCE);
        // The app's session starts: it listens for power samples.
        assertTrue(((List<?>) MovementMonitor.getInstance().powerListeners).contains(SessionManager.getInstance()));

        KarooSystemService.dispatch(new RideState.Paused(false));
        KarooSystemService.dispatch(RideState.Idle.INSTANCE);
        // Ending the ride sends the app to its exit and blanks the fields.
        Intent exit = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("startForExit", false));
        // Exactly one ClearEvent arrives: Recording and Paused(false) sent the field nothing, and
        // only the closing Idle did.
        assertEquals(Collections.singletonList(ClearEvent.INSTANCE), mpaField);
        controller.destroy();
        // Keeps the emitter reachable until this point, so the weak reference the data type holds
        // cannot lose it while the states are dispatched.
        stream.toString();
    }

    @Test
    public void onlyAnIdleAfterAPauseStopsTheRecordedActivity() {
        ServiceController<XertKarooExtension> controller = Robolectric.buildService(XertKarooExtension.class);
        controller.create();
        SessionManager session = SessionManager.getInstance();
        session.state = 2; // the app is recording a ride

        KarooSystemService.dispatch(RideState.Recording.INSTANCE);
        // An Idle straight after Recording, with no pause between them, leaves the session active.
        KarooSystemService.dispatch(RideState.Idle.INSTANCE);
        assertTrue(session.isActive());
        KarooSystemService.dispatch(new RideState.Paused(true));
        // After Paused(true), the same Idle ends the session.
        KarooSystemService.dispatch(RideState.Idle.INSTANCE);
        assertFalse(session.isActive());
        controller.destroy();
    }

    @Test
    public void profilesSetTheEnvironmentUntilTheExtensionIsDestroyed() throws Exception {
        ServiceController<XertKarooExtension> controller = Robolectric.buildService(XertKarooExtension.class);
        controller.create();

        KarooSystemService.dispatch(new RideProfile(new RideProfile.Profile(true)));
        // Profiles take effect on the task dispatcher, so the environment is read only after the
        // dispatcher drains.
        drainDispatcher();
        assertEquals("indoor", ConfigStore.getInstance().current().environment);
        KarooSystemService.dispatch(new RideProfile(new RideProfile.Profile(false)));
        drainDispatcher();
        assertEquals("outdoor", ConfigStore.getInstance().current().environment);

        // Once destroyed, the extension hears the head unit no more.
        controller.destroy();
        // A live extension would switch the environment back to indoor for this profile, so the
        // unchanged outdoor value below shows the dispatch went unheard.
        KarooSystemService.dispatch(new RideProfile(new RideProfile.Profile(true)));
        KarooSystemService.dispatch(RideState.Idle.INSTANCE);
        drainDispatcher();
        assertEquals("outdoor", ConfigStore.getInstance().current().environment);
        // getNextStartedActivity gives null when no activity was started, so the Idle opened no
        // exit screen.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aCancelledFieldStreamGetsNothingMore() {
        ServiceController<XertKarooExtension> controller = Robolectric.buildService(XertKarooExtension.class);
        XertKarooExtension extension = controller.create().get();
        List<Object> xssField = new ArrayList<>();
        StreamEmitter emitter = collect(xssField);
        extension.getXssDataType().startStream(emitter);
        // A new stream starts blank.
        assertEquals(Collections.singletonList(ClearEvent.INSTANCE), xssField);

        // In the first test an Idle after a pause reached a live stream as a ClearEvent. Once the
        // stream is cancelled, the same dispatch adds nothing.
        emitter.cancel();
        xssField.clear();
        KarooSystemService.dispatch(RideState.Idle.INSTANCE);
        assertEquals(Collections.emptyList(), xssField);
        controller.destroy();
    }
}
