/*
 * Wraps one AntChannel. open configures it with a fixed channel id, start configures it from
 * ChannelSettings for a single device, stop calls the channel's c once, and close releases it. All
 * four methods are synchronized on the controller. The closed flag turns true after c succeeds, is
 * cleared by close, and is what start returns. Once close has nulled the channel, every method
 * does nothing and start returns false.
 */
package app.sensors2;

import android.os.RemoteException;

import com.dsi.ant.channel.AntChannel;
import com.dsi.ant.message.LibConfig;

import X0.f_2;
import app.core.Logger2;
import app.explore.ExploreHelperBase;
import app.ant.parcel.a_2;
import ant.message.b_2;
import ant.message.c_2;

public final class ChannelController {
    public AntChannel channel;
    public boolean closed;
    public final AntCallbackAdapter callback = new AntCallbackAdapter(this);
    public final Logger2 eventHandler = new Logger2();
    /**
     * May be null; only start reads it, so a controller built without settings must not be
     * started.
     */
    public final ChannelSettings deviceId;
    public final boolean extendedOptions;
    public final boolean fastChannel;
    public final ExploreHelperBase listener;

    public ChannelController(AntChannel antChannel, ChannelSettings channelSettings, ExploreHelperBase exploreHelperBase, boolean extendedOptions, boolean fastChannel) {
        this.channel = antChannel;
        this.deviceId = channelSettings;
        this.extendedOptions = extendedOptions;
        this.fastChannel = fastChannel;
        this.listener = exploreHelperBase;
    }

    public final synchronized void close() {
        AntChannel antChannel = this.channel;
        if (antChannel != null) {
            // Resetting closed here, together with nulling the channel, makes a later start return
            // false.
            this.closed = false;
            try {
                antChannel.q_2 = false;
                antChannel.o.h();
            } catch (IllegalStateException | RemoteException unused) {
            }
            this.channel = null;
        }
    }

    public final synchronized void open() {
        if (this.channel == null) {
            return;
        }
        // With fastChannel false the id is (0, 40, 0); with it true, (0, 0, 0).
        b_2 channelId = new b_2(0, this.fastChannel ? 0 : 40, 0);
        try {
            this.channel.e(this.callback);
            AntChannel antChannel = this.channel;
            antChannel.o.j(this.eventHandler);
            f_2 assignment = new f_2();
            if (this.extendedOptions) {
                assignment.simulateGps = true;
            }
            this.channel.a(c_2.BIDIRECTIONAL_SLAVE, assignment);
            LibConfig libConfig = new LibConfig();
            libConfig.o = true;
            this.channel.d(libConfig);
            this.channel.f(channelId);
            this.channel.h();
            this.channel.i();
        } catch (RemoteException | a_2 e) {
            e.printStackTrace();
        }
    }

    public final synchronized void stop() {
        AntChannel antChannel = this.channel;
        if (antChannel != null) {
            // Calls c at most once until close resets the flag, so repeated stop calls do nothing
            // more.
            if (!this.closed) {
                try {
                    antChannel.c();
                    this.closed = true;
                } catch (RemoteException | a_2 e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final synchronized boolean start() {
        // Does nothing when the channel is gone or c already ran; in the latter case it returns
        // true without reconfiguring.
        if (this.channel != null && !this.closed) {
            ChannelSettings channelSettings = this.deviceId;
            c_2 channelType = c_2.BIDIRECTIONAL_SLAVE;
            b_2 channelId = new b_2(channelSettings.deviceNumber, channelSettings.deviceType, channelSettings.transmissionType);
            try {
                this.channel.e(this.callback);
                AntChannel antChannel = this.channel;
                antChannel.a(channelType, new f_2());
                this.channel.f(channelId);
                this.channel.h();
                this.channel.i();
                // Unlike open, this sequence ends with c, so a successful start leaves closed
                // true, which the return value reports.
                this.channel.c();
                this.closed = true;
            } catch (RemoteException | a_2 e) {
                e.printStackTrace();
            }
        }
        return this.closed;
    }
}
