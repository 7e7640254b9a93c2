package app.sensors2;

public final class EncodedDevice extends Workout {
    public final ChannelSettings parseConfig() {
        int iParseInt = Integer.parseInt(this.extra);
        return new ChannelSettings(Integer.parseInt(this.deviceId) & 65535, (iParseInt & 65280) >> 8, iParseInt & 255, 0);
    }

    @Override // app.sensors2.Workout
    public final int getDeviceNumber() {
        return parseConfig().getDeviceNumber();
    }

    /** True once the device is marked connected, as the manager's s() marks it. */
    public final boolean isActive() {
        return getState() == STATE_CONNECTED;
    }
}
