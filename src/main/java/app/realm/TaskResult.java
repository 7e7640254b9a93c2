package app.realm;

import java.util.ArrayList;

/** A list-download outcome read by its result code (the status: 1 items, 2 re-login, 3 sync). */
public class TaskResult extends callbacks.TaskResult {
    public final int code;

    public TaskResult(int status, ArrayList payload) {
        super(status, payload);
        this.code = status;
    }
}
