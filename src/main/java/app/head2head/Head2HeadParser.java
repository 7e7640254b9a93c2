/*
 * Turns a head-to-head JSON response into Head2HeadRow objects keyed by user id, as a feed variant
 * whose timer methods do nothing. loadHead2Head walks the head2head.data array and hands each
 * entry to parseRow. parseRow copies the user id and each numeric field, through putNumber, into a
 * ResponseHandler. loadHead2Head then stores the rows in the inherited rowsById map and posts the
 * collected ids to the main thread. An exception while parsing one entry drops only that entry,
 * while one outside the per-entry parse ends the whole load.
 */
package app.head2head;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.fragment.callbacks.ResponseHandler;
import singleton.StringResources;
import tasks.ActionRunnable;
import app.util2.PermissionHelper;

public final class Head2HeadParser extends Head2HeadFeed {

    public static Head2HeadRow parseRow(JSONObject item) {
        try {

            ResponseHandler fieldData = new ResponseHandler(0x13);
            // getJSONObject throws when user is absent or not an object, so such an entry ends in
            // the catch and yields null.
            JSONObject user = item.getJSONObject("user");
            if (user != null) {

                String userId = user.getString("id");
                if (!StringResources.isEmpty(userId)) {
                    fieldData.putString(userId, "id");
                }

                putNumber(item, fieldData, "timestamp");
                putNumber(item, fieldData, "age");
                putNumber(item, fieldData, "distance");
                putNumber(item, fieldData, "speed");
                putNumber(item, fieldData, "mpa");
                putNumber(item, fieldData, "power");
                putNumber(item, fieldData, "hr");
                putNumber(item, fieldData, "pp");
                putNumber(item, fieldData, "ltp");
                putNumber(item, fieldData, "tp");
                putNumber(item, fieldData, "hie");

                // behind is read from a nested object under the same key, so a plain number stored
                // directly as behind is not picked up here.
                JSONObject behind = item.optJSONObject("behind");

                if (behind != null) {
                    putNumber(behind, fieldData, "behind");
                }

                return new Head2HeadRow(fieldData);
            }
        } catch (Exception e) {}
        return null;
    }

    /**
     * Stores obj[key] as a double under key, keeping only the text before the first space, so "250
     * W" gives 250.0. A missing key is skipped. Text that does not parse throws
     * NumberFormatException, which in parseRow drops the whole row.
     */
    public static void putNumber(JSONObject obj, ResponseHandler data, String key) throws JSONException {
        if (obj.has(key)) {
            String v = obj.getString(key);
            String[] parts = v.split(" ");
            data.putDouble(Double.parseDouble(parts.length > 1 ? parts[0] : v), key);
        }
    }

    @Override
    public final void startTimer() {}

    @Override
    public final void stopTimer() {}

    @Override
    public final void onReady() {
        // Every holder gets its own new empty list, discarding whatever it held.
        ArrayList<ItemHolder> holders = getHolders();
        for (ItemHolder holder : holders) {
            holder.setItems(new ArrayList<>());
        }
    }

    @Override
    public final void loadHead2Head(JSONObject jsonResponse) {
        try {

            JSONObject head2HeadObj = jsonResponse.getJSONObject("head2head");
            Object dataObj = head2HeadObj.has("data") ? head2HeadObj.get("data") : null;
            JSONArray data = dataObj instanceof JSONArray ? (JSONArray) dataObj : null;

            ArrayList<String> userIds = new ArrayList<>();
            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); ++i) {

                    Head2HeadRow row = parseRow(data.optJSONObject(i));
                    if (row != null) {
                        // A repeated id replaces the earlier row in rowsById but is added to
                        // userIds again, and an entry parsed without an id is never stored.
                        String userId = row.data.getString("id");
                        if (!StringResources.isEmpty(userId)) {
                            ((HashMap) rowsById).put(userId, row);
                            userIds.add(userId);
                        }
                    }
                }
                // Posted only when data has at least one entry; rowsById is not cleared here, so
                // rows from earlier responses stay until an id replaces them.
                PermissionHelper.runOnMainThread(new ActionRunnable(this, 0x12, userIds));
            }
        } catch (Exception e) {}
    }
}
