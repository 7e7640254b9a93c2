package app.antservice;

import android.os.IBinder;

/** The ANT radio service in another process, reached through its binder (remote). */
public final class AntServiceProxy implements AntService {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
