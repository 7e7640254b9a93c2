package handlers;

import org.json.JSONObject;

/**
 * Receives the parsed JSON body of a web response, or null when the request failed or the body
 * was not JSON.
 */
public interface JsonCallback {
    void onResult(JSONObject json);
}
