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
}
