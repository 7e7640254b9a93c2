package tasks;

import android.content.Context;

import org.json.JSONObject;

import app.sync2.AuthClient;
import app.sync2.TaskDispatcher;

/**
 * The answer to a token request, chosen by kind. Kind 25 (signing in): the tokens of a good
 * answer are saved, and the login dispatcher is told whether that worked (TRUE/FALSE); a failed
 * request counts as FALSE.
 */
public final class RequestTask implements callback.TaskCallback {
    public final AuthClient client;
    public final Context context;
    public final TaskDispatcher dispatcher;
    public final int kind;

    public RequestTask(AuthClient client, Context context, TaskDispatcher dispatcher, int kind, boolean unused) {
        this.client = client;
        this.context = context;
        this.dispatcher = dispatcher;
        this.kind = kind;
    }

    @Override
    public void onResult(Object result) {
        if (kind == 25) {
            boolean saved = result instanceof JSONObject && AuthClient.saveTokens(client, (JSONObject) result);
            dispatcher.onResult(Boolean.valueOf(saved));
        }
    }

    @Override
    public void onFailure(Exception error) {
        if (kind == 25) {
            dispatcher.onResult(Boolean.FALSE);
        }
    }
}
