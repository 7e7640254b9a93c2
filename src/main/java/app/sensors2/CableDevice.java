/*
 * Takes raw bytes from a cable source and logs them. It then posts a little-endian view of a copy
 * to the main thread as a DeviceEventTask, tagged with the message type read from the buffer.
 * getController returns the service's DeviceManager when one is present.
 */
package app.sensors2;

import com.velvono.xertebc.MainService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import app.back.DeviceEventTask;
import app.log.PacketLog;
import app.util2.PermissionHelper;
import v4.MessageReader;

public final class CableDevice extends BaseSensorDevice {
    @Override // app.sensors2.BaseSensorDevice
    public final void onData(byte[] bArr) {
        int c;
        // Empty input, a refused CABLE capability or a missing service all drop the data silently.
        if (bArr.length != 0 && requestCapability(DataSource.CABLE) && getService() != null) {
            // The copy keeps later changes to the caller's array out of the buffer the posted task
            // reads.
            byte[] objCopyOf = Arrays.copyOf(bArr, bArr.length);
            ByteBuffer byteBufferOrder = ByteBuffer.wrap(objCopyOf).order(ByteOrder.LITTLE_ENDIAN);
            c = MessageReader.readType(byteBufferOrder);
            if (c == 222) {
                PacketLog.log(bArr);
            } else {
                PacketLog.log(bArr);
            }
            PermissionHelper.runOnMainThread(new DeviceEventTask(c, 6, this, byteBufferOrder));
        }
    }

    public final DeviceManager getController() {
        MainService mainService = (MainService) this.serviceRef.get();
        Object deviceManager = mainService != null ? mainService.deviceManager : null;
        // Returns null both when the service is gone and when its deviceManager is of another
        // type.
        if (deviceManager instanceof DeviceManager) {
            return (DeviceManager) deviceManager;
        }
        return null;
    }

    public CableDevice(MainService mainService) {
        super(mainService);
    }
}
