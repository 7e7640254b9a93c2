package app.callbacks;

import java.util.ArrayList;

/** A list-download outcome, as the sync dispatcher builds it. */
public class TaskResult extends callbacks.TaskResult {
    public TaskResult(int status, ArrayList payload) {
        super(status, payload);
    }
}
