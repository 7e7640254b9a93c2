/*
 * Task callback that casts its result to Boolean and hands it to XertKarooExtension.onLoginResult.
 */
package com.velvono.integrations.hammerhead;

import callbacks.TaskCallback;

public final class LoginResultCallback implements TaskCallback {
    @Override
    public final void onResult(Object p0) {
        XertKarooExtension.onLoginResult((Boolean) p0);
    }
}
