// Stand-in for the ANT radio library's channel provider (library not served here): the members the app uses.
package com.dsi.ant.channel;

import android.content.Context;
import android.os.RemoteException;

/** Hands out ANT channels from the radio service. */
public interface AntChannelProvider {
    /** Acquires a channel with at least the given capabilities (null: any channel). */
    AntChannel a(Context context, Capabilities capabilities) throws RemoteException, ChannelNotAvailableException;
}
