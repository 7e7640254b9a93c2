package connection;

/**
 * Shows the progress of a long operation.
 */
public interface ProgressController {

    void onProgressChanged(int value);

    void onDismissed();
}
