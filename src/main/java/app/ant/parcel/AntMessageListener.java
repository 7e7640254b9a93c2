/*
 * Receives each incoming AntMessageParcel with an int, plus a closing notice.
 */
package app.ant.parcel;

import com.dsi.ant.message.ipc.AntMessageParcel;

public interface AntMessageListener {
 void onMessage(int i, AntMessageParcel antMessageParcel);
 void onClosed();
}
