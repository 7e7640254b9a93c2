package com.velvono.integrations.hammerhead;

import callback.ResultCallback;

public final class LoginResultCallback implements ResultCallback {
    /**
     * The result must be a Boolean or null, or the cast throws ClassCastException.
     */
    @Override
    public final void onResult(Object p0) {
        XertKarooExtension$loginAsync$1.onLoginResult((Boolean) p0);
    }
}
