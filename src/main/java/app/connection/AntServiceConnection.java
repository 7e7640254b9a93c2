package app.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import app.sensors2.AntRadioManager;
import app.sync2.TaskDispatcher;

/**
 * The binding to the ANT radio service (kind 1: the radio manager's). Once bound, the manager gets
 * the service's channel provider, and a manager already enabled opens its channel; unbound, the
 * provider is dropped.
 */
public final class AntServiceConnection implements ServiceConnection {
    public final int kind;
    public final AntRadioManager owner;

    public AntServiceConnection(int kind, AntRadioManager owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        AntRadioManager manager = this.owner;
        try {
            // TaskDispatcher(IBinder) wraps the binder as the radio service.
            com.dsi.ant.channel.a_2 provider = new TaskDispatcher(binder).getAntChannel();
            synchronized (manager.lock) {
                manager.antChannelProvider = provider;
            }
        } catch (RemoteException | IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        if (manager.ready.get()) {
            manager.openChannel();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        AntRadioManager manager = this.owner;
        synchronized (manager.lock) {
            manager.antChannelProvider = null;
        }
    }
}
