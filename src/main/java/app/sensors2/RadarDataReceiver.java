/*
 * Reassembles radar frames that arrive split across several BLE packets and hands each finished
 * frame to the RadarManager singleton as a list of targets. The factory sets frameId to -1 and
 * frameBuffer to 128 bytes. The first byte of each packet carries the frame id and the packet
 * type, and type 2 closes the frame.
 */
package app.sensors2;

import com.velvono.xertebc.MainService;

import app.radar.RadarManager;
import app.radar.RadarSnapshot;
import app.radar.RadarTarget;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class RadarDataReceiver extends BaseSensorDevice {
    public int frameId;
    public ByteBuffer frameBuffer;

    @Override
    public final void onData(byte[] data) {
        if (data.length == 0 || !requestCapability(DataSource.RADAR)) {
            return;
        }
        ByteBuffer wrap = ByteBuffer.wrap(data);
        byte packetType = wrap.get();
        // high nibble: frame id, low nibble: packet type (2 ends the frame)
        int frameId = (packetType & 0xf0) >> 4;
        // -1 means no frame is in progress, so the first packet's id is adopted.
        if (this.frameId < 0) {
            this.frameId = frameId;
        }
        // A packet from another frame, or one that would overflow the buffer, is not copied; if
        // its type is 2 it still closes the frame.
        if (this.frameId == frameId && wrap.remaining() <= this.frameBuffer.remaining()) {
            this.frameBuffer.put(wrap);
        }
        if ((packetType & 0xf) == 2) {
            this.frameId = -1;
            ((Buffer) this.frameBuffer).flip();
            ArrayList arrayList = new ArrayList();
            // Each target takes 3 bytes, and any trailing partial group is discarded by the clear
            // below. A speed byte of 34 gives 34*60/68.0/3.6 ≈ 8.33.
            while (this.frameBuffer.remaining() > 2) {
                int countRaw = this.frameBuffer.get() & 255;
                int nearRaw = this.frameBuffer.get() & 255;
                double speed = (this.frameBuffer.get() & 255) * 60 / 68.0d / 3.6d;
                RadarTarget radarTarget = new RadarTarget();
                // Takes bits 3 to 5 of the first byte: 0x28 gives 5.
                radarTarget.count = (countRaw >> 3) & 7;
                radarTarget.far.value = speed;
                radarTarget.near.value = nearRaw;
                arrayList.add(radarTarget);
            }
            RadarManager.getInstance().update(new RadarSnapshot(arrayList));
            ((Buffer) this.frameBuffer).clear();
        }
    }

    public RadarDataReceiver(MainService service) {
        super(service);
    }
}
