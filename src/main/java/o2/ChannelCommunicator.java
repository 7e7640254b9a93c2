package o2;

import android.os.IInterface;

/**
 * The ANT service's communicator for one acquired channel, as a binder interface.
 */
public interface ChannelCommunicator extends IInterface {
}
