package app.movement;

/**
 * A no-op MovementSource that always reports "not moving".
 */
public final class NullMovementSource implements MovementSource {

	@Override
	public boolean isSupported() {
		return false;
	}

	@Override
	public boolean isMoving() {
		return false;
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	@Override
	public float getWeight() {
		// Weight 0, so this source never adds to the monitor's moving total.
		return 0.0f;
	}
}
