// Stand-in for com.androidnetworking.interfaces.StringRequestListener (Fast Android Networking).
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

/** Receives the reply body as text, on the main thread. */
public interface StringRequestListener {
    void onResponse(String response);

    void onError(ANError anError);
}
