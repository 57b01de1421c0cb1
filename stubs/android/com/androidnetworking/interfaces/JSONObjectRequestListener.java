// Stand-in for com.androidnetworking.interfaces.JSONObjectRequestListener (Fast Android Networking).
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

/** Receives the reply body parsed as a JSON object, on the main thread. */
public interface JSONObjectRequestListener {
    void onResponse(JSONObject response);

    void onError(ANError anError);
}
