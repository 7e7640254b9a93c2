package com.velvono.integrations.hammerhead.xertbridge;

import android.content.Context;

import com.velvono.common.network.Network;
import com.velvono.common.user.XertFitnessSignature;
import com.velvono.common.user.XertSportProfile;
import com.velvono.xertebc.web_api_interface.XertAuthHelper;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Fetches the fitness signature from the Xert parameters endpoint using a bearer token.
 */
public class XertConnection {

    public static XertConnection Instance;
    /**
     * One client is shared by all requests.
     */
    public static OkHttpClient httpClient = new OkHttpClient();

    public static XertConnection instance() {
        if (Instance == null) {
            Instance = new XertConnection();
        }
        return Instance;
    }

    public interface GetSignatureListener {
        void didGetSignature(XertFitnessSignature fitnessSignature);
    }

    /**
     * Blocks the calling thread on the network call, and the listener runs on that same thread.
     * The listener gets null when offline, on an IO failure or an error answer, or when the body
     * parses to nothing or an empty object.
     */
    public void getSignature(Context context, String tok, GetSignatureListener listener) {

        if (!Network.isConnected(context)) {
            if (listener != null) {
                listener.didGetSignature(null);
            }
            return;
        }

        XertBridge.log("getSignature()");


        final AtomicReference<JSONObject> object = new AtomicReference(null);
        try {
            Response r = null;

            // synchronously fetch data and convert into AtomicReference

            Request.Builder builder = new Request.Builder();
            builder.url("https://www.xertonline.com/oauth/parameters");
            builder.header("Authorization", "Bearer " + tok);
            builder.get();
            Request request = builder.build();
            OkHttpClient client = XertConnection.httpClient;
            r = client.newCall(request).execute();
            // convert to json object
            if (r != null) {
                if (r.isSuccessful()) {
                    object.set(XertAuthHelper.json(r.body().string()));
                }
                // An error answer is not read as a profile; the response is closed either way.
                r.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // check for null
        JSONObject o = object.get();
        if ((o == null) || (o.length() == 0)) {
            if (listener != null) {
                listener.didGetSignature(null);
            }
            return;
        }
        if (listener != null) {
            XertSportProfile profile = new XertSportProfile(o);
            XertFitnessSignature signature = profile.fitnessSignature();
            // This timestamp is replaced again in XertBridge when the signature arrives there.
            signature.setTimestamp(System.currentTimeMillis());

            XertBridge.log("got signature " + o.toString());
            listener.didGetSignature(signature);
        }
    }

}
