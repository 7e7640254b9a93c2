// Stand-in for androidx.activity (AAR not served here): the result an activity hands back.
package androidx.activity.result;

import android.content.Intent;

public final class ActivityResult {
    public final int resultCode;
    /** The result's data intent, or null. */
    public final Intent p;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.p = data;
    }
}
