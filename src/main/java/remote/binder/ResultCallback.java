package remote.binder;

import connection.ProgressController;

/**
 * Follows a remote operation: its progress, its dismissal and the clearing of its result.
 */
public interface ResultCallback extends ProgressController {

    void onCleared();
}
