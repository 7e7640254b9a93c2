package app.sensors2;

import app.ant.parcel.AntMessageListener;
import app.internal.UnboxedEnums;
import app.tasks.CompletionListener;
import app.tasks.ErrorListener;
import app.tasks.ResultListener;

import com.dsi.ant.message.ipc.AntMessageParcel;

import ant.message.ExtendedData;
import ant.message.SensorInfo;
import ant.raw.MessageParcels;
import ant.raw.MessageReader;
import ant.raw.RawMessage;

import java.util.concurrent.CountDownLatch;

/**
 * Adapts ANT channel callbacks for synchronous/asynchronous use
 */
public final class AntCallbackAdapter implements AntMessageListener, ResultListener, CompletionListener, ErrorListener {

    public final Object target;

    /**
     * Default constructor for synchronous operations
     */
    public AntCallbackAdapter() {
        this.target = new CountDownLatch(1);
    }

    /**
     * Constructor for asynchronous operations with a target ChannelController
     *
     * @param channelController The target ChannelController
     */
    public AntCallbackAdapter(ChannelController channelController) {
        this.target = channelController;
    }

    /**
     * Notifies the target controller's listener that the channel was closed.
     */
    @Override
    public void onClosed() {
        ChannelController channelController = (ChannelController) target;
        channelController.listener.onChannelClosed();
    }

    /**
     * Handles incoming messages on an ANT channel, processing and dispatching them based on their type.
     * @param messageType Unboxed message type
     * @param content Raw message parcel containing the message data.
     */
    @Override
    public void onMessage(int messageType, AntMessageParcel content) {
        switch (UnboxedEnums.ordinal(messageType)) {
            case 0: {
                dispatchMessage(new RawMessage(1, MessageParcels.unpack(1, content)));
                break;
            }
            case 1: {
                dispatchMessage(new RawMessage(0, MessageParcels.unpack(2, content)));
                break;
            }
            case 3: {
                int eventCode = new MessageReader(content).eventCode.ordinal();
                ChannelController channelController = (ChannelController) target;
                switch (eventCode) {
                    case 6:
                        channelController.listener.onChannelClosed();
                        break;
                    case 7:
                        channelController.listener.onChannelCollision();
                        break;
                }
                break;
            }
        }
    }

    /**
     * Counts down the synchronization latch when an operation completes.
     */
    @Override
    public void onComplete() {
        CountDownLatch latch = (CountDownLatch) target;
        latch.countDown();
    }

    /**
     * Counts down the synchronization latch when an operation delivers a result.
     *
     * @param result The result of the completed operation.
     */
    @Override
    public void onResult(Object result) {
        CountDownLatch latch = (CountDownLatch) target;
        latch.countDown();
    }

    /**
     * Counts down the synchronization latch when an operation fails.
     *
     * @param exception The exception that caused the operation to fail.
     */
    @Override
    public void onError(Exception exception) {
        CountDownLatch latch = (CountDownLatch) target;
        latch.countDown();
    }

    /**
     * Handles the dispatching of a successfully received ANT message.
     *
     * @param message The ANT message to dispatch.
     */
    public void dispatchMessage(RawMessage message) {
        ExtendedData extended = ExtendedData.isValid(message) ? new ExtendedData(message) : new ExtendedData(message);
        SensorInfo sensorInfo = extended.sensorInfo;
        AntMessage antMessage;
        int rssi = extended.hasRssi() ? extended.rssi.value : 0;

        if (sensorInfo != null) {
            antMessage = new AntMessage(sensorInfo.deviceNumber, sensorInfo.messageId, sensorInfo.subId, rssi);
        } else {
            antMessage = new AntMessage(0, 0, 0, rssi);
        }

        // The payload is the 8 bytes following the first byte of the raw message
        if (message.payload == null) {
            message.payload = new byte[8];
            System.arraycopy(message.bytes, 1, message.payload, 0, 8);
        }

        antMessage.payload = message.payload;

        ChannelController channelController = (ChannelController) target;
        channelController.listener.onAntMessage(antMessage);
    }
}
