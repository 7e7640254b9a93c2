package results;

import java.util.ArrayList;

/**
 * A list-download outcome, as the response handlers build it.
 */
public class TaskResult extends callbacks.TaskResult {

    public TaskResult(int status, ArrayList payload) {
        super(status, payload);
    }
}
