/*
 * Broadcast receiver that, on any intent, logs and passes the context to the Hammerhead init hook
 * of the XertBridge instance.
 */
package com.velvono.integrations.hammerhead;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvono.integrations.hammerhead.xertbridge.XertBridge;

public class XertHammerheadSDKReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        XertBridge.log( "XERTHH SDK init");
        XertBridge.instance(context).onHammerheadInit(context);

    }
}
