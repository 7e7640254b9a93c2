package app.sensors2;

import app.util2.Listener;

/**
 * Hands a published target to the FE-C trainer's TrainerDispatcher: kind 0 target power, kind 1
 * grade (the dispatcher's slope mode 2), kind 2 basic resistance (its mode 1).
 */
public final class TrainerCallback implements Listener {
    public final TrainerDispatcher dispatcher;

    public TrainerCallback(FitnessTrainerSensor sensor, int kind) {
        this.dispatcher = new TrainerDispatcher(sensor, kind == 0 ? 0 : kind == 1 ? 2 : 1);
    }

    @Override
    public void onEvent(Object event) {
        this.dispatcher.dispatch(event);
    }
}
