package app.analytics;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzn;

/** The measurement service as its clients call it. */
public interface MeasurementServiceClient {
    String getAppInstanceId(zzn app) throws RemoteException;

    void setDefaultEventParameters(Bundle params, zzn app) throws RemoteException;
}
