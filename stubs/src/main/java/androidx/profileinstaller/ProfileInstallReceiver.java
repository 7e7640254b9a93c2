// Stand-in for androidx.profileinstaller (AAR not served here): the receiver that installs ART profiles.
package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Answers install requests; with no ART profile to write on this runtime it reports that. */
public class ProfileInstallReceiver extends BroadcastReceiver {
    public static final String ACTION_INSTALL_PROFILE = "androidx.profileinstaller.action.INSTALL_PROFILE";
    /** The result code for "this runtime takes no profile". */
    public static final int RESULT_UNSUPPORTED_ART_VERSION = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_INSTALL_PROFILE.equals(intent.getAction())) {
            setResultCode(RESULT_UNSUPPORTED_ART_VERSION);
        }
    }
}
