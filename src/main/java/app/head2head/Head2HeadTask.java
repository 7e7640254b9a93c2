/*
 * Drives a head-to-head feed in one of two modes chosen at construction, with result holding that
 * mode's state. In mode 0 only the timer methods act: startTimer replaces any running repeating
 * timer with one that posts a DispatchTask, and stopTimer cancels it. In mode 1, loadHead2Head
 * rebuilds rowsById, derives each entry's distance behind the first entry from lat and lon, and
 * flattens the user object into each entry. It then stores the User list in result and posts a
 * DispatchTask. onReady afterwards narrows each holder's items to those users.
 */
package app.head2head;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.fragment.callbacks.ResponseHandler;
import app.home.ui.DispatchTask;
import geo.GeoCalculator;
import geo.GeoResult;
import singleton.StringResources;
import user.User;
import app.util2.PermissionHelper;
import app.util2.RepeatingTimer;
import app.util2.ScheduledTimer;

public final class Head2HeadTask extends Head2HeadFeed {

    public final int mode;
    // Mode 0 keeps its update timer here, mode 1 the loaded users.
    public Object result;

    public Head2HeadTask(int mode) {
        this.mode = mode;
        // Mode 1 starts with an empty user list so filterRows works before any load; case 1 falls
        // through to the empty cases, and mode 0 starts with no timer.
        switch (mode) {

            case 1:
                this.result = new ArrayList();

            case 0:
            default:
        }
    }

    /**
     * Matches the other parser's row parsing, except that lat, lon and behind are read as
     * top-level numbers and a field that fails to parse is skipped without dropping the row.
     */
    public static Head2HeadRow parseRow(JSONObject item) {
        try {

            ResponseHandler fieldData = new ResponseHandler(0x13);
            JSONObject user = item.getJSONObject("user");
            if (user != null) {

                String userId = user.getString("id");
                if (!StringResources.isEmpty(userId)) {
                    fieldData.putString(userId, "id");
                }

                putNumberField(item, fieldData, "timestamp");
                putNumberField(item, fieldData, "age");
                putNumberField(item, fieldData, "distance");
                putNumberField(item, fieldData, "speed");
                putNumberField(item, fieldData, "mpa");
                putNumberField(item, fieldData, "power");
                putNumberField(item, fieldData, "hr");
                putNumberField(item, fieldData, "pp");
                putNumberField(item, fieldData, "ltp");
                putNumberField(item, fieldData, "tp");
                putNumberField(item, fieldData, "hie");
                putNumberField(item, fieldData, "lat");
                putNumberField(item, fieldData, "lon");
                putNumberField(item, fieldData, "behind");

                return new Head2HeadRow(fieldData);
            }
        } catch (Exception e) {}
        return null;
    }

    /**
     * Keeps the text before the first space, so "31.4 km/h" gives 31.4. On a NumberFormatException
     * the trace is printed and only this field is left out.
     */
    public static void putNumberField(JSONObject obj, ResponseHandler fieldData, String fieldName) throws JSONException {

        // Check if the key exists in the JSONObject
        if (obj.has(fieldName)) {
            try {
                // Get the value as a string
                String valueStr = obj.getString(fieldName);

                // Keep only the part before the first space
                String numberPart = valueStr.split(" ").length > 1 ? valueStr.split(" ")[0] : valueStr;
                fieldData.putDouble(Double.parseDouble(numberPart), fieldName);

            } catch (NumberFormatException e) {

                // Handle the case where the value is not a valid number
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startTimer() {
        switch (mode) {

            case 0:
                // Cancelling first keeps repeated startTimer calls from leaving an older timer
                // running.
                RepeatingTimer timer = (RepeatingTimer) result;
                if (timer != null) {
                    timer.cancel();
                    result = null;
                }
                result = ScheduledTimer.startRepeating(new DispatchTask(0x13, this), 1000);
                break;

            default:
        }
    }

    @Override
    public void stopTimer() {

        switch (mode) {

            case 0:
                RepeatingTimer timer = (RepeatingTimer) result;
                if (timer != null) {
                    timer.cancel();
                    result = null;
                }
                break;

            case 1:
            default:
        }
    }

    @Override
    public void onReady() {
        switch (mode) {
            case 1:
                filterRows();
                return;

            case 0:
            default:
        }
    }

    @Override
    public void loadHead2Head(JSONObject jsonResponse) {

        switch (mode) {

            case 1:
                try {

                    JSONObject head2HeadObj = jsonResponse.getJSONObject("head2head");
                    Object dataObj = head2HeadObj.has("data") ? head2HeadObj.get("data") : null;
                    JSONArray data = dataObj instanceof JSONArray ? (JSONArray) dataObj : null;

                    ArrayList<String> userIds = new ArrayList<>();
                    if (data != null && data.length() > 0) {

                        ArrayList<User> users = new ArrayList<>();
                        ((HashMap) rowsById).clear();

                        double lastLat = Double.NaN;
                        double lastLon = Double.NaN;
                        for (int i = 0; i < data.length(); ++i) {

                            JSONObject item = data.optJSONObject(i);
                            if (item == null) continue;
                            // Any behind sent in the response is removed first, so only the value
                            // computed below reaches parseRow, and an entry lacking lat or lon
                            // ends with no behind.
                            item.remove("behind");
                            boolean hasPos = item.has("lat") && item.has("lon");

                            // The first entry is the reference point; later entries get
                            // their distance from it, in kilometres, as "behind".
                            if (hasPos) {
                                // Only entry 0 sets the reference, so if it is missing or has no
                                // position the reference stays NaN and no later entry gets a
                                // behind value.
                                if (i == 0) {
                                    item.put("behind", 0);
                                    lastLat = item.getDouble("lat");
                                    lastLon = item.getDouble("lon");
                                } else if (!Double.isNaN(lastLat) && !Double.isNaN(lastLon)) {
                                    double curLat = item.getDouble("lat");
                                    double curLon = item.getDouble("lon");
                                    GeoResult geodeticResult = GeoCalculator.INSTANCE.compute(lastLat, lastLon, curLat, curLon);
                                    // A computed distance of 2500 becomes 2.5 here.
                                    item.put("behind", (geodeticResult.valid != 0 ? geodeticResult.distance : Double.NaN) / 1000.0);
                                }
                            }

                            // Must run before user is removed below, because parseRow reads the id
                            // from item.user and would return null afterwards.
                            Head2HeadRow row = parseRow(item);
                            JSONObject userObj = item.optJSONObject("user");
                            if (userObj != null) {
                                item.remove("user");
                                // Copies each user key onto the entry itself, replacing top-level
                                // keys of the same name.
                                userObj.keys().forEachRemaining(new JsonKeyCopier(item, userObj));
                                // The avatar and name values are also stored under profile_photo
                                // and username; optString returns a string even when they are
                                // absent.
                                item.put("profile_photo", item.optString("avatar"));
                                item.put("username", item.optString("name"));
                            }
                            // Every object entry becomes a User, even when its row could not be parsed.
                            users.add(new User(item));
                            if (row != null) {
                                String userId = row.data.getString("id");
                                if (!StringResources.isEmpty(userId)) {
                                    ((HashMap) rowsById).put(userId, row);
                                    userIds.add(userId);
                                }
                            }
                        }
                        // result is replaced only after the whole array is walked, so an exception
                        // partway leaves the old list in result while rowsById keeps the rows
                        // added so far.
                        this.result = users;
                        PermissionHelper.runOnMainThread(new DispatchTask(0x14, this));
                    }

                } catch (Exception e) {}
                return;

            case 0:
            default:
        }
    }

    /**
     * Keeps in each holder only the items whose id appears among result's users, so users a and b
     * with holder items a and c leave just a. Items are never added. Because it casts result to a
     * user list, it relies on mode 1, which onReady checks.
     */
    public void filterRows() {

        ArrayList<User> users = (ArrayList<User>) result;
        ArrayList<String> userIds = new ArrayList<>();
        for (User user : users)
            userIds.add(user.getId());

        ArrayList<ItemHolder> holders = getHolders();
        for (ItemHolder holder : holders) {

            List<User> items = holder.getItems();
            if (items != null) {

                ArrayList<User> filtered = new ArrayList<>();
                for (User user : items)
                    if (userIds.contains(user.getId()))
                        filtered.add(user);
                holder.setItems(filtered);

            } else {
                // A holder with no list receives the result list itself, so holder and result
                // share one list object.
                holder.setItems(users);
            }
        }
    }
}
