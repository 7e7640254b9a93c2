/*
 * Handles the messages of one EncodedDevice on its own ANT channel. For radar senders (message id
 * 40) it decodes frames 48 and 49, each carrying up to four targets. It keeps the latest list of
 * each frame in the manager's TimerHolder and publishes their union to RadarManager, restarting a
 * three-second timer on every decoded frame. Every payload is then passed to PayloadDispatcher,
 * and a channel close or collision reloads the device state and hands the device back to the
 * manager.
 */
package app.sensors2;

import app.base.ExploreHelperBase;
import app.dispatch.PayloadDispatcher;
import app.radar.RadarManager;
import app.radar.RadarSnapshot;
import app.radar.RadarTarget;
import app.tracking.TimerHolder;

import com.velvono.xertebc.MainService;

import java.lang.ref.Reference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public final class ChannelDataHandler extends ExploreHelperBase
{
    public final AntRadioManager manager;
    public final AntMessage sourceMessage;
    public final EncodedDevice device;

    public ChannelDataHandler(AntRadioManager manager, AntMessage sourceMessage, EncodedDevice device) {
        this.manager = manager;
        this.sourceMessage = sourceMessage;
        this.device = device;
    }

    @Override
    public final void onAntMessage(final AntMessage antMessage) {
        final int messageId = this.sourceMessage.messageId;
        final AntRadioManager manager = this.manager;
        parse: {
            if (messageId == 40) {
                final TimerHolder timerState = manager.timerState;
                final byte[] payload = antMessage.payload;
                timerState.getClass();
                if (payload.length != 0) {
                    final ByteBuffer order = ByteBuffer.wrap(payload).order(ByteOrder.BIG_ENDIAN);
                    final int frameType = order.get() & 0xff;
                    // Frame 48 carries targets 0-3, frame 49 targets 4-7
                    int targetOffset;
                    if (frameType == 48) {
                        targetOffset = 0;
                    }
                    else {
                        if (frameType != 49) {
                            break parse;
                        }
                        targetOffset = 4;
                    }
                    // Seven bytes must follow the frame type: presence bits, one ignored byte,
                    // three bytes of packed 6-bit values and two bytes of packed 4-bit values. The
                    // multi-byte fields are assembled low byte first, whatever the buffer's byte
                    // order.
                    if (order.remaining() >= 7) {
                        final int presenceBits = order.get() & 0xff;
                        order.get();
                        final int sixBitValues = order.get() & 0xff | (order.get() & 0xff) << 8 | (order.get() & 0xff) << 16;
                        final int lowByte = order.get() & 0xff;
                        final int fourBitValues = (order.get() & 0xff) << 8 | lowByte;
                        final ArrayList<RadarTarget> list = new ArrayList<RadarTarget>();
                        for (int i = 0; i < 4; ++i) {
                            // Slot i is present when its two presence bits are non-zero. For slot
                            // 1 with a 4-bit value of 5 and a 6-bit value of 16, far becomes 15.2
                            // and near becomes 50.0, and in frame 49 its count is 5.
                            if ((presenceBits >> i * 2 & 0x3) != 0x0) {
                                final RadarTarget radarTarget = new RadarTarget();
                                radarTarget.count = targetOffset + i;
                                radarTarget.far.value = (fourBitValues >> i * 4 & 0xF) * 3.04;
                                radarTarget.near.value = (sixBitValues >> i * 6 & 0x3F) * 3.125;
                                list.add(radarTarget);
                            }
                        }
                        final ArrayList<RadarTarget> list2 = new ArrayList<RadarTarget>();
                        if (frameType == 49) {
                            timerState.current = list;
                            timerState.lastTime = System.currentTimeMillis();
                        }
                        else {
                            timerState.previous = list;
                        }
                        // The snapshot lists the last frame 48 targets, then the last frame 49
                        // targets. Each new frame is therefore combined with the most recent frame
                        // of the other type.
                        list2.addAll((ArrayList) timerState.previous);
                        list2.addAll((ArrayList) timerState.current);
                        // Each decoded frame cancels the pending task and schedules a fresh one,
                        // so a task runs only after 3000 ms with no decodable frame.
                        final TimerTask pendingTask = (BroadcastTimerTask) timerState.pendingTask;
                        if (pendingTask != null) {
                            pendingTask.cancel();
                        }
                        final Timer timer = (Timer) timerState.timer;
                        final BroadcastTimerTask task = new BroadcastTimerTask();
                        timerState.pendingTask = task;
                        timer.schedule(task, 3000L);
                        // This reset happens after list2 is built, so the current snapshot still
                        // holds the old frame 49 targets and only the next one drops them. It
                        // fires when the last frame 49 is more than 1500 ms old, or when frame 48
                        // had fewer than four present slots.
                        if (frameType == 48 && (System.currentTimeMillis() - timerState.lastTime > 1500L || ((ArrayList) timerState.previous).size() < 4)) {
                            timerState.current = new ArrayList<RadarTarget>();
                        }
                        RadarManager.getInstance().update(new RadarSnapshot(list2));
                    }
                }
            }
        }
        final PayloadDispatcher dispatcher = manager.dispatcher;
        final Reference contextRef = manager.contextRef;
        final MainService mainService = (MainService) contextRef.get();
        final byte[] payload = antMessage.payload;
        final EncodedDevice device = this.device;
        dispatcher.getClass();
        // This is reached for every message, including radar frames that left the parse block
        // early.
        PayloadDispatcher.dispatch(mainService, device, payload);
        if (!device.isActive()) {
            manager.s((MainService) contextRef.get(), device);
        }
    }

    @Override
    public final void onChannelClosed() {
        final EncodedDevice encodedDevice = this.device;
        encodedDevice.loadState();
        final AntRadioManager manager = this.manager;
        manager.g((MainService) manager.contextRef.get(), encodedDevice);
    }

    @Override
    public final void onChannelCollision() {
        final EncodedDevice device = this.device;
        device.loadState();
        final AntRadioManager manager = this.manager;
        final MainService mainService = (MainService) manager.contextRef.get();
        manager.t(device);
    }
}
