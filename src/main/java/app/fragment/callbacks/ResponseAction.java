package app.fragment.callbacks;

/** An edit applied to the settings editor. */
public interface ResponseAction {
    void handle(ResponseHandler responseHandler);
}
