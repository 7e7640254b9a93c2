/*
 * Adapts one result callback to three callback interfaces, so the same target can receive a
 * MainService, a Q_2 value, or a list built from a JSON array. Each method casts its argument to
 * the expected type and forwards it; a value of the wrong type throws ClassCastException.
 */
package app.ui2;

import com.velvono.xertebc.MainService;

import java.util.ArrayList;

import org.json.JSONArray;

import callbacks.ResultCallback;
import callbacks.TransactionCallback;
import consumers.ValueConsumer;

public final class ResultAdapter implements ValueConsumer, TransactionCallback, ResultCallback {

    public final ResultCallback callback;

    public ResultAdapter(final ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object object) {
        ResultCallback callback = this.callback;
        final MainService content = (MainService) object;
        callback.onResultReceived(content);
    }

    @Override
    public Object onResult(final Object info) {
        io.realm.Q_2 realm = (io.realm.Q_2) info;
        this.callback.onResultReceived(realm);
        // Always returns null after forwarding.
        return null;
    }

    // Passes on at most the first 250 array entries as JSON strings.
    @Override
    public void onResultReceived(final Object result) {
        JSONArray fitData = (JSONArray) result;
        ArrayList<String> fit = new ArrayList<>();
        int i = 0;

        // Stops at 250 or at the array length, whichever is smaller; an array of 300 entries gives
        // at most 250 strings.
        while (i < 250 && i < fitData.length()) {
            // An entry that is not a JSON object is skipped, so the list can be shorter than the
            // number of entries read; if entry 3 is a number, 250 reads give 249 strings.
            try {
                String jsonObj = fitData.getJSONObject(i).toString();
                fit.add(jsonObj);
            } catch (Exception e) {
            }

            i++;
        }

        this.callback.onResultReceived(fit);
    }
}
