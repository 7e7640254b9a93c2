package a3;

import android.content.Context;
import android.os.Process;

/** Permission checks against the calling process. */
public final class c_2 {
    public static final c_2 d = new c_2();

    private c_2() {
    }

    /** 0 (PERMISSION_GRANTED) when this process holds permission, else -1. */
    public int b(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
