/*
 * Contract for one movement signal, combined by weight in MovementMonitor.
 */
package app.movement;

public interface MovementSource {
	boolean isSupported();
	boolean isMoving();
	void start();
	void stop();
	float getWeight();
}
