package app.antservice;

import android.os.IInterface;

/** The ANT radio service's interface ("com.dsi.ant.ipc.aidl.IAntServiceAidl"). */
public interface AntService extends IInterface {
}
