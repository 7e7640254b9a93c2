package app.fragment.callbacks;

/** An edit applied to the settings editor; it runs as the settings' result callback. */
public interface ResponseAction extends app.model.realm.ResultCallback {
    void handle(ResponseHandler responseHandler);

    @Override
    default void onResult(ResponseHandler responseHandler) {
        handle(responseHandler);
    }
}
