/*
 * Passes each task straight to the wrapped executor and restarts a single 5000 ms timer, so the
 * CancelTask fires only after 5 seconds without a new task.
 */
package app.sensors2;

import app.util2.ScheduledTimer;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import user.UserSession;

/**
 * An {@link Executor} that restarts a 5 second timeout each time a task is queued.
 */
public final class ThrottledExecutor implements Executor {

	public ExecutorService executor;
	public TrainerCommand command;
	public AtomicBoolean running;
	public ScheduledTimer timeoutTask;


	public static void logIfVerbose() {

		if (UserSession.getInstance().hasFeature("verboseAntLogging")) {
		}
	}



	@Override
	public final synchronized void execute(Runnable command) {

		command.toString();

		logIfVerbose();

		executor.execute(command);
		
		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}

		java.lang.System.currentTimeMillis();

		CancelTask cancel = new CancelTask(this, 1);
		timeoutTask = ScheduledTimer.startOnce(cancel, 5000L);
	}

}
