package callbacks;

import java.util.ArrayList;

/**
 * The outcome of a list download: status 1 carries the new items, 2 means the login must be
 * refreshed, 3 asks for a plain sync.
 */
public class TaskResult {

    public final int status;
    public final ArrayList payload;

    public TaskResult(int status, ArrayList payload) {
        this.status = status;
        this.payload = payload;
    }
}
