package o2;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Turns the binder the ANT service hands over into a ChannelCommunicator: its own object when it
 * lives in this process, otherwise a proxy for the binder.
 */
public final class ChannelCommunicatorStub {
    public static final String DESCRIPTOR = "com.dsi.ant.channel.ipc.aidl.IAntChannelCommunicatorAidl";

    private ChannelCommunicatorStub() {
    }

    public static ChannelCommunicator asInterface(IBinder binder) {
        if (binder == null) return null;
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof ChannelCommunicator) return (ChannelCommunicator) local;
        return () -> binder;
    }
}
