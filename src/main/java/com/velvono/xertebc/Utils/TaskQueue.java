/*
 * Tracks background tasks by id and calls the listener once the last tracked task is removed. A
 * task starts on AsyncTask's executor as soon as it is added. Callers must call remove with the
 * same id when the task finishes, since completion is not detected.
 */
package com.velvono.xertebc.Utils;

import android.os.AsyncTask;

import java.util.HashMap;

public class TaskQueue {

    public static interface Listener {
        void didFinishTasks();
    }

    public static class Task {
        public Runnable runnable;
        public Task(String taskId, Runnable runnable) {
            this.runnable = runnable;
        }

        public void execute() {
            AsyncTask.execute(runnable);
        }
    }

    public Listener listener;

    public HashMap<String,Task> tasks = new HashMap<>();
    public TaskQueue(Listener listener) {
        this.listener = listener;
    }

    public void add(String taskId, Runnable runnable) {
        Task t = new Task(taskId,runnable);
        // Reusing an id replaces the map entry, but the earlier runnable still runs.
        tasks.put(taskId,t);
        t.execute();
    }

    public void remove(String taskId) {
        Task t = tasks.get(taskId);
        if(t != null) {
            tasks.remove(taskId);
            // Removing an unknown id does nothing; the listener fires only when removing an
            // existing entry leaves the map empty.
            if(tasks.size() == 0) {
                if(listener != null) { listener.didFinishTasks(); }
            }
        }
    }
}
