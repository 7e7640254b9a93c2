package app.base;

import android.content.Context;
import android.os.Process;

/** An ANT channel receiver of the radio manager; also checks runtime permissions. */
public abstract class ExploreHelperBase extends app.explore.ExploreHelperBase {
    /** PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1) for this process. */
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
