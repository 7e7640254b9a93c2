/*
 * Receives messages from the AntRadioManager's shared ANT channel and routes them by sender. A
 * message from a known device is emitted to the manager's sink, and an unknown radar sender
 * (message id 40) becomes a new raw-number device with RADAR available. Any other unknown sender
 * is registered with the device owner. When the channel closes, it drops the active controller
 * and, if the manager is still ready, schedules DispatchRunnable 23 one second later.
 */
package app.sensors2;

import app.base.ExploreHelperBase;
import app.dispatch.Logger2;
import app.dispatch.PayloadDispatcher;
import app.home.DispatchRunnable;
import sink.DataSink;
import app.text.TextFormat;
import app.util2.MainThreadDelay;

import com.velvono.xertebc.MainService;

import j$.util.concurrent.ConcurrentHashMap;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class ChannelCallback extends ExploreHelperBase
{
    public final AntRadioManager manager;

    public ChannelCallback(AntRadioManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAntMessage(final AntMessage antMessage) {
        final AntRadioManager manager = this.manager;
        final int deviceNumber = antMessage.getDeviceNumber();
        final int messageId = antMessage.messageId;
        // The lookup key joins the device number with n, which holds messageId in the high byte
        // and subId in the low byte. For example, device 123 with messageId 40 and subId 1 gives n
        // = 10241 and the key "12310241".
        final int n = antMessage.subId | messageId << 8;
        final ConcurrentHashMap devices = (ConcurrentHashMap) manager.a;
        final EncodedDevice key = (EncodedDevice) devices.get("" + deviceNumber + n);
        // A payload whose first byte is 82 is dispatched before the lookup result is checked, so
        // key may still be null at this point.
        if ((ByteBuffer.wrap(antMessage.payload).get() & 0xff) == 82) {
            final MainService mainService = (MainService) manager.contextRef.get();
            manager.dispatcher.getClass();
            PayloadDispatcher.dispatch(mainService, key, antMessage.payload);
        }
        final DataSink dataSink = (DataSink) manager.c;
        if (key != null) {
            key.isUpdateDue();
            dataSink.emit(key);
        }
        else if (messageId == 40) {
            final EncodedDevice partner = new EncodedDevice();
            partner.deviceId = Integer.toString(deviceNumber);
            partner.transport = "ANT_NUMBER_RAW";
            partner.name = "" + antMessage.getDeviceNumber();
            partner.extra = TextFormat.format("", n);
            partner.loadState();
            Logger2.log();
            final ArrayList<DataSource> list = new ArrayList<DataSource>();
            list.add(DataSource.RADAR);
            partner.setAvailableSensors(list);
            devices.put(partner.getKey(), partner);
            dataSink.emit(partner);
        }
        else {
            manager.deviceOwner.registerDevice(antMessage.getDeviceNumber(), messageId, antMessage.flags);
        }
    }

    @Override
    public final void onChannelClosed() {
        final AntRadioManager manager = this.manager;
        final ChannelController activeController = manager.activeController;
        if (activeController != null) {
            activeController.close();
            manager.activeController = null;
        }
        if (manager.ready.get()) {
            MainThreadDelay.runDelayed(new DispatchRunnable(23, manager), 1000L);
        }
    }

    @Override
    public final void onChannelCollision() {
    }
}
