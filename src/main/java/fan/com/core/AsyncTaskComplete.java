package fan.com.core;

import com.google.gson.JsonObject;

import org.json.JSONException;

//interface for all server communications
public interface AsyncTaskComplete {
    /**
     * Callback for server replies; tag names the request that produced the result.
     */
    void handleResult(JsonObject result, String tag, String requestTag) throws JSONException;
}
