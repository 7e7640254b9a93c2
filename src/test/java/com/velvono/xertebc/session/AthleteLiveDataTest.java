package com.velvono.xertebc.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.fitness.ui.AthleteLiveDataCell;

import app.power.RideSession;
import app.ride.RideTask;
import app.trainer.WorkoutController;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.session.ui.AthleteLiveDataActivity;

import host.Screen;
import host.SignIn;
import host.StartScreen;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** A member's live values during the group session, from what the member's app reports. */
@RunWith(RobolectricTestRunner.class)
public class AthleteLiveDataTest {

    @Test
    public void aMembersLiveValuesShowAndUpdateFromWhatTheyPost() throws Exception {
        Activity home = SignIn.home();
        MainService service = SignIn.service();
        WorkoutController ride = ((RideSession) service.dispatcher.target).workoutController;
        // The organizer rides and his app reports; the rider opens his live data as the
        // session's member list does, and her ride reports too (each second while riding).
        coachReports("2000", "32.5");
        Activity live = StartScreen.start(new Intent(home, AthleteLiveDataActivity.class)
                .putExtra("source", "session").putExtra("id", "u-12"));
        new RideTask(ride, 5).run();
        Screen.idle();
        View screen = live.getWindow().getDecorView();
        for (String text : new String[]{"Live data: Ben", "2000", "33"}) {
            assertNotNull(text, Screen.withText(screen, text));
        }
        // His gauge's number is the power he reported.
        ViewGroup top = live.findViewById(R.id.containerTop);
        assertEquals(240, ((AthleteLiveDataCell) top.getChildAt(0)).gauge.displaySpeed, 0);
        // His next report reaches her screen with her next one.
        coachReports("1850", "30.2");
        new RideTask(ride, 5).run();
        Screen.idle();
        for (String text : new String[]{"1850", "30"}) {
            assertNotNull(text, Screen.withText(screen, text));
        }
        assertNull(Screen.withText(screen, "2000"));
    }

    /** The organizer's app reports his MPA and speed (km/h) during the session. */
    private static void coachReports(String mpa, String speed) throws Exception {
        OkHttpClient client = new OkHttpClient();
        String service = "https://" + StandIn.SERVICE + "/oauth/";
        JSONObject token = new JSONObject(client.newCall(new Request.Builder().url(service + "token")
                .post(new FormBody.Builder().add("grant_type", "password").add("username", "coach@example.org")
                        .add("password", "coach pass").build()).build()).execute().body().string());
        client.newCall(new Request.Builder().url(service + "telemetry")
                .header("Authorization", "Bearer " + token.getString("access_token"))
                .post(new FormBody.Builder().add("mpa", mpa).add("nspd", speed).add("pwr", "240")
                        .add("head2head", "session").build()).build()).execute().close();
    }
}
