/*
 * Receives the ActivityResult returned to a RecordingActivity's launcher. It restarts the activity
 * only when the result's intent carries a true restartActivity extra; a missing intent or a
 * missing extra leaves the activity as it is.
 */
package app.home.ui;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.velvono.xertebc.home.RecordingActivity;

public final class RecordingResultCallback implements e.a_2 {
    public final /* synthetic */ RecordingActivity activity;

    public /* synthetic */ RecordingResultCallback(RecordingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object value) {
        ActivityResult result = (ActivityResult)value;
        RecordingActivity activity = this.activity;

        Intent intent = result.p;
        if (intent != null && intent.getBooleanExtra("restartActivity", false)) {
            activity.restartActivity();
        }

    }
}
