package app.sync2;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;

import app.tasks3.TaskDispatcher;

/**
 * Hands a server answer on as JSON. Kind 0: the athlete's selected workout goes to the dispatcher's
 * onResult, or null when the answer holds no "workout"; a call that failed goes to its onError.
 */
public final class SyncCallback implements c7.e_2 {
    public final TaskDispatcher dispatcher;
    public final int kind;
    public final Context context;

    public SyncCallback(TaskDispatcher dispatcher, int kind, Context context) {
        this.dispatcher = dispatcher;
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void o(g7.p_2 call, IOException e) {
        this.dispatcher.onError(e);
    }

    @Override
    public void g(c7.B_2 response) {
        JSONObject json;
        try {
            json = response.C && response.u != null ? AuthClient.parseJson(response.u.g()) : null;
        } catch (java.io.UncheckedIOException e) {
            this.dispatcher.onError(e.getCause());
            return;
        } finally {
            response.close();
        }
        this.dispatcher.onResult(json != null && json.has("workout") ? json : null);
    }
}
