/*
 * Home on a connected Wi-Fi network checks the server's version file. Pressing Update in its
 * dialog opens the update screen, which queues exactly one DownloadManager request for the
 * package. Accepting the same version a second time finishes the update screen and returns home
 * without queuing another download. acceptUpdate opens home from the signed-in intent, waits for
 * the dialog, presses its positive button and starts whichever activity home launched. The test
 * needs permissions, package-install rights and an active Wi-Fi network set before signing in. A
 * separate test checks that version strings compare part by part as numbers.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.update.SoftwareUpdate.SoftwareVersion;
import com.velvono.xertebc.update.ui.SoftwareUpdateActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import host.LocalServer;
import host.Screens;
import host.StartScreen;
import standin.StandIn;

/**
 * On Wi-Fi the home screen checks the stand-in's update file (1.1.0, the app is 1.0.0): Update
 * opens the update screen, which queues the download; the same version a second time goes home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateCheckTest {

    /** Opens home as the app does after sign-in and presses Update in the dialog its check shows. */
    private static SoftwareUpdateActivity acceptUpdate(Intent intent) throws Exception {
        // Clearing the recorded dialogs ensures the one awaited below comes from this start of
        // home, not an earlier one.
        ShadowAlertDialog.reset();
        HomeScreenActivity home = (HomeScreenActivity) StartScreen.start(intent);
        assertTrue(Screens.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version of the app is available.", Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the click's queued work so home records the activity it started.
        ShadowLooper.idleMainLooper();
        return (SoftwareUpdateActivity) StartScreen.start(Shadows.shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void newerVersionIsDownloadedOnceAndTheSameVersionAgainGoesHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The update check runs only on Wi-Fi, so a connected Wi-Fi network is made active before
        // home opens.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        // The user has let the app install packages and write the download.
        Shadows.shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Shadows.shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        StandIn server = LocalServer.start();
        Intent home = LocalServer.signIn(LocalServer.USER, LocalServer.PASSWORD);

        SoftwareUpdateActivity update = acceptUpdate(home);
        assertEquals("Software update available", ((TextView) update.findViewById(R.id.promptBody)).getText().toString());
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download is queued, pointing at the package URL.
        assertEquals(1, Shadows.shadowOf(downloads).getRequestCount());
        assertEquals("https://www.app-server.example/app/bike-computer.apk",
                Shadows.shadowOf(Shadows.shadowOf(downloads).getRequest(0)).getUri().toString());
        Screens.png(update, "update");
        RecordedRequest request;
        // Sign-in and the app's other calls share this server, so requests are skipped until one
        // is addressed to the updates host. If none arrives within 5 seconds, takeRequest returns
        // null and the loop fails.
        do {
            request = server.server.takeRequest(5, TimeUnit.SECONDS);
        } while (!StandIn.UPDATES.equals(request.getHeader("Host")));
        assertEquals("/app/version.json", request.getPath());

        // The same sign-in intent is reused, so home checks the same version it has already
        // handled.
        SoftwareUpdateActivity again = acceptUpdate(home);
        assertTrue(again.isFinishing());
        assertEquals(HomeScreenActivity.class.getName(),
                Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The count is still one, so the second pass queued no new download.
        assertEquals(1, Shadows.shadowOf(downloads).getRequestCount());
    }

    /** Versions compare part by part, so 1.10 is newer than 1.9. */
    @Test
    public void versionPartsCompareAsNumbers() {
        // As strings "1.9" sorts after "1.10", but as numbers 9 is less than 10.
        assertTrue(new SoftwareVersion("1.9.0").isBelow(new SoftwareVersion("1.10.0")));
        // The second part decides the comparison (10 > 9) before the third part (0 < 5) is looked
        // at.
        assertFalse(new SoftwareVersion("1.10.0").isBelow(new SoftwareVersion("1.9.5")));
    }
}
