/*
 * Singleton that wraps XertAuthHelper and turns its callbacks into simpler listener calls.
 * Activity fetches map result codes to 1 (server) or 2 (authentication), and an authentication
 * error also deletes the stored auth. Workout, GET and POST calls fold errors into an empty list
 * or a null result. getSoftwareUpdate bypasses the helper and fetches a JSON file through a Volley
 * queue that is created once. serverPath reads an overriding server address from AppSettings.
 */
package com.velvono.common.server;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velvono.common.workout.Workout;
import com.velvono.common.workout.WorkoutUtils;
import com.velvono.libxert.ICallback;
import com.velvono.libxert.NetworkResult;
import com.velvono.xertebc.Model.MyFitness;
import com.velvono.xertebc.web_api_interface.XertAuthHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import route.tracking.AppSettings;

import org.json.JSONObject;

public class XertServer {

    private static OkHttpClient client = new OkHttpClient();

    /**
     * Created on the first getSoftwareUpdate call, then reused by later ones.
     */
    private static RequestQueue updateQueue;

    public static XertServer Instance;
    /**
     * The new instance is stored in Instance only after init() has set authHelper.
     */
    public static XertServer instance() {
        if (Instance == null) {
            XertServer inst = new XertServer();
            inst.init();
            Instance = inst;
        }
        return Instance;
    }

    /**
     * Every request method goes through this field, so calls made after resetServer use the new
     * base URL.
     */
    public XertAuthHelper authHelper;
    public XertServer init() {
        authHelper = new XertAuthHelper();
        return this;
    }
    /**
     * Replace the auth helper with a new one created from the given base URL.
     */
    public void resetServer(String newBaseURL) {
        authHelper = new XertAuthHelper(newBaseURL);
    }


    public interface GetActivitiesListener {
        void didGetActivities(List<MyFitness> list);
        void didFailToGetActivities(int errorCode);  //1 = server error, 2 = authentication error
    }

    public interface GetWorkoutsListener {
        void didGetWorkouts(List<Workout> workouts);
    }

    public interface GetSelectedWorkoutListener {
        void didGetSelectedWorkout(Workout selectedWorkout);
    }


    public interface GetListener {
        void onGETResponse(boolean success, JSONObject response);
    }

    public interface PostListener {
        void onPOSTResponse(boolean success, JSONObject response);
    }

    /**
     * SUCESS passes the list through, SERVER_ERROR reports 1 and AUTHENICATION_ERROR reports 2.
     */
    public void getActivities(Context c, GetActivitiesListener listener) {
        authHelper.getActivities(c, new ICallback<NetworkResult<List<MyFitness>>>() {
            @Override
            public void onResult(Exception e, NetworkResult<List<MyFitness>> listNetworkResult) {
                if (listNetworkResult.resultCode == NetworkResult.ResultCode.SUCESS)
                    listener.didGetActivities(listNetworkResult.result);
                else if (listNetworkResult.resultCode == NetworkResult.ResultCode.SERVER_ERROR) {
                    listener.didFailToGetActivities(1);
                }
                else if (listNetworkResult.resultCode == NetworkResult.ResultCode.AUTHENICATION_ERROR) {
                    try {
                        // Clears the stored auth through a fresh helper. Any exception here is
                        // swallowed, so the listener still receives code 2.
                        new XertAuthHelper().deleteAuth();
                    } catch (Exception x) {
                    }
                    listener.didFailToGetActivities(2);
                }
            }
        });
    }

    public void getTodaysActivities(Context c, GetActivitiesListener listener) {
        // Uses the same result-code mapping and auth clearing as getActivities.
        authHelper.getTodaysActivities(c, (e, listResult) -> {
            if (listResult.resultCode == NetworkResult.ResultCode.SUCESS)
                listener.didGetActivities(listResult.result);
            else if (listResult.resultCode == NetworkResult.ResultCode.SERVER_ERROR)
                listener.didFailToGetActivities(1);
            else if (listResult.resultCode == NetworkResult.ResultCode.AUTHENICATION_ERROR) {
                try {
                    new XertAuthHelper().deleteAuth();
                } catch (Exception x) {
                }
                listener.didFailToGetActivities(2);
            }
        });
    }

    public void getWorkouts(Context c, GetWorkoutsListener listener) {
        authHelper.getWorkouts(c, (e, workouts) -> {
            // An exception or a zero-size result both reach the listener as a new empty list.
            if (e != null || workouts.size() == 0)
                listener.didGetWorkouts(new ArrayList<Workout>());
            else
                listener.didGetWorkouts(workouts);
        }, true);
    }

    public void getSelectedWorkout(Context c, GetSelectedWorkoutListener listener) {
        authHelper.getSelectedWorkout(c, (e, serverResult) -> {
            // Errors and null results give null. Otherwise the server result is converted by
            // WorkoutUtils, and the listener is called from that conversion's callback.
            if (e != null || serverResult == null)
                listener.didGetSelectedWorkout(null);
            else
                WorkoutUtils.getWorkoutFromServerResult(c, serverResult, (w) -> {
                    listener.didGetSelectedWorkout(w);
                });
        });
    }

    public void GET(String urlString, GetListener listener) {
        authHelper.GET(urlString, (e, result) -> {
            // The success flag is false, with a null body, whenever the helper reports an
            // exception or no result.
            if (e != null || result == null)
                listener.onGETResponse(false, null);
            else
                listener.onGETResponse(true, result);
        });
    }

    public void POST(String urlString, PostListener listener) {
        authHelper.POST(urlString, (e, result) -> {
            if (e != null || result == null)
                listener.onPOSTResponse(false, null);
            else
                listener.onPOSTResponse(true, result);
        });
    }

    public void getSoftwareUpdate(Context c, GetListener listener) {
        // Instantiate the RequestQueue.
        if (updateQueue == null)
            updateQueue = Volley.newRequestQueue(c.getApplicationContext());
        RequestQueue queue = updateQueue;
        String url ="https://www.app-server.example/app/version.json";

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only non-empty bodies are parsed. Text that is not valid JSON is
                        // reported as failure with a null object.
                        if (response != null && response.length() > 0) {
                            try {
                                JSONObject j = new JSONObject(response);
                                listener.onGETResponse(true, j);
                            } catch (Exception x) {
                                listener.onGETResponse(false, null);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors from Volley are reported the same way as a parse
                // failure.
                listener.onGETResponse(false, null);
            }
        });

        queue.add(stringRequest);

    }

    public static String serverPath() {
        // The setting the developer options switch and AuthClient reads.
        String spth = AppSettings.getInstance().getSettings().getString("serverPath");
        // A missing or empty setting falls back to the built-in server address.
        if (spth == null || spth.length() <= 0)
            return "https://www.app-server.example";
        return spth;
    }

}
