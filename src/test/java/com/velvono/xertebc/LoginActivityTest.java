/*
 * Checks that the app's launcher entry resolves to LoginActivity and that, started with no service
 * and no stored account, it stays open on its sign-in form. The launch intent is resolved first
 * and then reused to build the activity, so the test starts the activity with the same intent the
 * launcher query matched.
 */
package com.velvono.xertebc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.velvono.xertebc.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void launcherComesUpOnTheLoginScreenWithNoAccount() {
        Context context = RuntimeEnvironment.getApplication();
        // Limiting the query to the app's own package keeps other installed launcher activities
        // out, so the first match below is this app's entry.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
        assertEquals(LoginActivity.class.getName(), launcher.activityInfo.name);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // Runs work posted to the main looper during setup, so anything the activity queues after
        // creation has already run before the checks.
        ShadowLooper.idleMainLooper();

        // No service and no stored account: the login screen stays, with the app's name and the
        // user name form, and no other screen is started.
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.log_in_form).getVisibility());
        assertEquals(context.getString(R.string.app_name),
                ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertNotNull(activity.findViewById(R.id.usernameField));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
