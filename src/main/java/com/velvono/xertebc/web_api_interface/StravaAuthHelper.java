/*
 * Reads and removes the Strava access token kept in Realm under the key "stravaUser".
 * getStoredAccessToken looks up that record and returns its token, or null. logout reads the token
 * into a deauthorize request and queues that request on a shared OkHttp client. Without waiting
 * for the reply, it then deletes the local record and clears cookies. The token is read before the
 * record is deleted, so the request still carries it.
 */
package com.velvono.xertebc.web_api_interface;

import android.content.Context;

import com.velvono.xertebc.Util;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class StravaAuthHelper {

    public static String TAG = "StravaAuthHelper";

    public static OkHttpClient httpClient = new OkHttpClient();

    /**
     * Each call opens and closes its own default Realm instance. The token string is copied out
     * before close(), because a managed object can't be read after its Realm is closed.
     */
    public static String getStoredAccessToken() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<RealmAuth> query = realm.where(RealmAuth.class);
        query.equalTo("key", "stravaUser");

        RealmAuth user = query.findFirst();

        String access_token = null;

        if (user != null) {
            access_token = user.access_token;
        }

        // Close the realm instance
        realm.close();

        return access_token;

    }

    public static void logout(Context context) throws IOException {
        RequestBody body = new FormBody.Builder()
                .build();

        Request request = new Request.Builder()
                .url("https://www.strava.com/oauth/deauthorize")
                .post(body)
                .header("Authorization", "Bearer " + getStoredAccessToken())
                .build();



        // enqueue returns at once and the callbacks run on OkHttp's threads. onResponse closes the
        // response to release the connection.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The local logout below proceeds regardless of the server result
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });

        // Delete the stored token
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<RealmAuth> query = realm.where(RealmAuth.class);
        query.equalTo("key", "stravaUser");

        RealmAuth user = query.findFirst();

        if (user != null) {
            // Realm only allows deletes inside a write transaction, so the delete is wrapped in
            // begin and commit.
            realm.beginTransaction();
            user.deleteFromRealm();
            realm.commitTransaction();
        }

        // Close the realm instance
        realm.close();

        Util.ClearCookies(context);
    }
}
