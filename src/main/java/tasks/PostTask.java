package tasks;

import android.os.Handler;

import com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.velvono.xertebc.MainService;

import app.events.ServiceNotifier;
import app.sensors2.AntDeviceManager;
import app.sensors2.BatteryStatusMapping;
import app.sensors2.PluginDeviceBase;
import app.sensors2.TrainerControl;

/**
 * A device step run off the plugin's callback thread, chosen by kind; device is the ANT device
 * and argument the payload.
 * 5: reconnects device through the ANT manager in argument.
 * 6: handles the device state in argument as the device's own state change.
 * 7: reports the battery status in argument (1 new ... 5 critical, 0 unknown) to the service.
 * 8: while the trainer control runs, writes a keep-alive frame each second on the Handler in
 * argument.
 */
public class PostTask implements Runnable {
    public final Object device;
    public final int kind;
    public final Object argument;

    public PostTask(Object device, int kind, Object argument) {
        this.device = device;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                ((AntDeviceManager) argument).v(((PluginDeviceBase) device).session);
                return;
            }
            case 6: {
                ((PluginDeviceBase) device).handleState((DeviceState) argument, null);
                return;
            }
            case 7: {
                PluginDeviceBase receiver = (PluginDeviceBase) device;
                MainService service = receiver.getService();
                if (service != null) {
                    int status = BatteryStatusMapping.$SwitchMap$com$dsi$ant$plugins$antplus$pcc$defines$BatteryStatus[((BatteryStatus) argument).ordinal()];
                    ServiceNotifier.notifyBatteryStatus(service, receiver.session, status);
                }
                return;
            }
            case 8: {
                TrainerControl control = (TrainerControl) device;
                if (control.running.get()) {
                    control.writeFrame(new byte[0]);
                    ((Handler) argument).postDelayed(this, 1000L);
                }
                return;
            }
            default:
                throw new IllegalStateException("PostTask kind " + kind);
        }
    }
}
