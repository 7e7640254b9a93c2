package app.sensors2;

public final class FixedDevice extends Workout {
}
