// Stand-in for the ANT radio library's service result (library not served here): the members the app uses.
package com.dsi.ant.channel.ipc;

import android.os.Parcel;
import android.os.Parcelable;

/** Outcome of a channel request, returned by the service in the reply bundle. */
public final class ServiceResult implements Parcelable {
    /** The request succeeded. */
    public final boolean o;
    /** The service's error code when it reported one. */
    public final int p;
    final boolean serviceError;

    /** A plain success, for services too old to reply. */
    public ServiceResult() {
        this(true, false, 0);
    }

    ServiceResult(boolean success, boolean serviceError, int errorCode) {
        this.o = success;
        this.serviceError = serviceError;
        this.p = errorCode;
    }

    /** True when the service itself reported an error (p), rather than having died. */
    public boolean a() {
        return serviceError;
    }

    public static final Parcelable.Creator<ServiceResult> CREATOR = new Parcelable.Creator<ServiceResult>() {
        @Override
        public ServiceResult createFromParcel(Parcel in) {
            return new ServiceResult(in.readInt() != 0, in.readInt() != 0, in.readInt());
        }

        @Override
        public ServiceResult[] newArray(int size) {
            return new ServiceResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(o ? 1 : 0);
        out.writeInt(serviceError ? 1 : 0);
        out.writeInt(p);
    }
}
