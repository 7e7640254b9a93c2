package app.async;

import app.concurrent.FutureListener;

import java.util.concurrent.Future;

/**
 * A {@link Future} that can take a listener for a task.
 */
public interface ResultFuture extends Future {

  /**
   * Registers a listener for the given task.
   *
   * @param task the task
   * @param listener the listener to invoke
   */
  void addListener(WorkerTask task, FutureListener listener);
}
