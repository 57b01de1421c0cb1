/*
 * Runs one HTTP request off the main thread and reduces the outcome to a single JsonObject, which
 * is handed to an AsyncTaskComplete callback on the UI thread. execute takes one JsonObject of
 * request fields. buildUrl splits it into URL placeholder values and leftover parameters.
 * postJsonObject sends the leftovers as a query string for GET and DELETE, or as a JSON body for
 * POST and PUT. Every result carries "success" and "msg", and usually "value" or "error", so
 * callers branch on the success code. The action and param strings given at construction are
 * passed back to the callback unchanged.
 */
package fan.com.core;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import fan.com.ui.util.StringHelper;
import fan.com.ui.util.TagFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class HttpJsonPost extends AsyncTask<JsonObject, Integer, JsonObject> {

    private static final String TAG = "HttpJsonPost";
    /**
     * Template URL; buildUrl fills its placeholders from the request fields.
     */
    private String url;
    private ProgressBar progressBar;
    private Context context;
    private AsyncTaskComplete callback;
    /**
     * Raw "Name: value" header lines; the list starts with the JSON content type and grows when
     * extra headers or a token are added.
     */
    private List<String> headers;

    private String method;
    private String action;
    private String param;

    /**
     * Pairs the URL, with its placeholders filled, with the fields left over to send as query
     * parameters or body.
     */
    public class BuiltURL {

        String url;
        JsonObject params = new JsonObject();

        public BuiltURL(String url, JsonObject params) {
            this.url = url;
            this.params = params;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public JsonObject getParams() {
            return params;
        }

        public void setParams(JsonObject params) {
            this.params = params;
        }
    }

    /**
     * action and param are only logged and passed back in onPostExecute, so one callback can tell
     * its requests apart.
     */
    public HttpJsonPost(String method, String url, String action, String param, Context cxt, AsyncTaskComplete callback) {
        this.context = cxt;
        this.method = method;
        this.url = url;
        this.callback = callback;
        this.action = action;
        this.param = param;
        this.headers = new ArrayList<String>();
        this.headers.add("Content-Type: application/json");
    }

    /**
     * Extra headers are appended after the default Content-Type line, so they are sent in addition
     * to it, not instead of it.
     */
    public HttpJsonPost(String method, String url, String action, String param, Context cxt, AsyncTaskComplete callback, Collection<String> headers) {
        this(method, url, action, param, cxt, callback);
        this.headers.addAll(headers);
    }

    @Override
    protected JsonObject doInBackground(JsonObject... params) {
        // Only the first argument is used, so execute must be given at least one JsonObject.
        return postJsonObject(params[0]);
    }

    @Override
    protected void onPostExecute(JsonObject result) {
            {
                try {
                    Log.d(TAG, "calling back with action=" + this.action + " param=" + this.param);
                    // A JSONException thrown by the callback is printed and dropped, so it never
                    // propagates out of onPostExecute.
                    callback.handleResult(result, this.action, this.param);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

    }

    /**
     * Each key of json that StringHelper.getPlacholders finds in url goes to tagFormat.with, with
     * its value URI-encoded. "token" is skipped, and every other key goes to the returned params.
     * Example: for a url with an id placeholder and json {"id":"a b","limit":10,"token":"t"}, id
     * is filled as a%20b, params is {"limit":"10"} and the token is dropped.
     */
    private BuiltURL buildUrl(String url, JsonObject json) {

        TagFormat tagFormat = TagFormat.from(url);
        List<String> paths = StringHelper.getPlacholders(url);

        JsonObject params = new JsonObject();
        if (json.size() > 0) {

                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    if (entry.getKey().equals("token")) {
                        // token goes into the headers
                    } else {

                        if (paths.contains(entry.getKey())) {
                            tagFormat.with(entry.getKey(), Uri.encode(entry.getValue().getAsString()));
                        } else {
                            // Primitives are copied as strings, so the number 10 becomes "10" in a
                            // query or POST body; objects and arrays are kept as JSON.
                            if ((entry.getValue().isJsonPrimitive())) {
                                params.addProperty(entry.getKey(), entry.getValue().getAsString());
                            } else {
                                params.add(entry.getKey(), entry.getValue());
                            }
                        }
                    }

                }

        }
        return new BuiltURL(tagFormat.format(), params);
    }

    private JsonObject postJsonObject(JsonObject params) {
        HttpResponse res = null;
        // These defaults are returned when nothing below overwrites them: success -1 with "Unknown
        // error". A method other than GET, DELETE, POST or PUT also ends here, because res stays
        // null.
        JsonObject rslt= new JsonObject(); rslt.addProperty("success",-1); ; rslt.addProperty("msg","Unknown error");

        try {

            // A non-empty token is sent as an API key header rather than as a parameter; an empty
            // token adds no header.
            if (params.has("token") && !params.get("token").getAsString().isEmpty()) {
                //Already authenticated, add to headers
                headers.add("DOLAPIKEY: " + params.get("token").getAsString()); //Do not log

            }
            // rebuild URL
             BuiltURL builtUrl=buildUrl(url, params);

            Uri.Builder uriBuilder = Uri.parse(builtUrl.getUrl()).buildUpon();
             for (Map.Entry<String, JsonElement> entry :  builtUrl.getParams().entrySet()) {


                 if (entry.getKey().equals("token")) {//skip token
                }  else {
                     // Non-primitive values are flattened by stripping double quotes from their
                     // JSON text, so the array ["a","b"] becomes [a,b].
                     uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue().toString().replaceAll("\"", ""));
                 }
             }

            String fullUrl = uriBuilder.build().toString();


            // The array is sized to headers so that toArray fills it in place.
            String[] headerArray = new String[headers.size()];
            if (method.equals("GET")) {
                HttpRequest req = new HttpRequest(fullUrl);
                res = req.withHeaders(headers.toArray(headerArray))
                        .prepare()
                        .sendAndReadString();


            }  else if (method.equals("DELETE")) {


                HttpRequest req = new HttpRequest(fullUrl);


                res = req.withHeaders(headers.toArray(headerArray))
                        .prepare(HttpRequest.Method.DELETE)
                        .sendAndReadString();
            } else if (method.equals("POST")) {

                // POST and PUT use the URL without a query string; the leftover parameters travel
                // as the JSON body instead.
                HttpRequest req = new HttpRequest(  builtUrl.getUrl() );
                params.remove("token");// Remove Token
                String data = builtUrl.getParams().toString();
                Log.d(TAG, "url="+builtUrl.getUrl());
                Log.d(TAG, "data ="+data);
                res = req.withHeaders(headers.toArray(headerArray))
                        .prepare(HttpRequest.Method.POST)
                        .withData(data)
                        .sendAndReadString();
            }
            else if (method.equals("PUT")) {
                HttpRequest req = new HttpRequest(  builtUrl.getUrl() );
                params.remove("token");
                String data = builtUrl.getParams().toString();

                res = req.withHeaders(headers.toArray(headerArray))
                        .prepare(HttpRequest.Method.PUT)
                        .withData(data)
                        .sendAndReadString();
            }

        } catch (Exception e) {
            // Any failure while building or sending returns at once with success -1 and the
            // exception message as msg.
            Log.e(TAG, " postJsonObject :" + e.getMessage(), e);
            rslt.addProperty("msg", e.getMessage());
            return rslt;
        }


        try {
            // Any status below 400 counts as success here, including redirects.
            if (res != null && res.getResponseCode() < 400) {
                Log.i(TAG, "Good result from:" + this.url + " param=" + param);
                Log.i(TAG, "Good result ->" + res.toString());
                rslt.addProperty("value", "Not Known");

                // An empty body on a good status is reported as success -1 with value -1.
                if (res.getText().isEmpty()) {

                    rslt.addProperty("success", -1);
                    rslt.addProperty("msg", "Server error: Empty response from server.");
                    rslt.addProperty("value", -1);
                } else {

                    try {

                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(res.getText());

                        // Success is set before the shape is checked. A top-level object, array or
                        // primitive is copied to value, while a JSON null leaves value as "Not
                        // Known".
                        rslt.addProperty("success", 1);
                        rslt.addProperty("msg", "Successful");

                        if (element.isJsonObject()) {
                            rslt.add("value", element.getAsJsonObject());
                        }
                        if (element.isJsonArray()) {
                            rslt.add("value", element.getAsJsonArray());
                        }
                        if (element.isJsonPrimitive()) {
                            rslt.addProperty("value", element.getAsString());
                        }

                    } catch (Exception ex) {
                        // Unparseable text on a good status gives success -4, with the response's
                        // string form as msg.
                        rslt.addProperty("success", -4);
                        rslt.addProperty("msg", res.toString());
                    }
                }
            } else {               // Try to parse json error, because this happen on server side
                // res is null, for example, when method matched none of the four branches; rslt
                // then keeps its defaults.
                if (res == null) {
                    Log.i(TAG, "Null result /" + this.action + " ->");

                }else{
                    Log.i(TAG, "Error result /" + this.action + " ->" + res.toString());

                    // For error statuses the HTTP code itself becomes success, such as 404, so
                    // callers see a value that is neither 1 nor -1.
                    rslt.addProperty("success", res.getResponseCode());
                    JsonElement je = null;
                    try {
                        JsonParser parser = new JsonParser();
                        je = parser.parse(res.getText());
                        if (je.isJsonObject()) {
                            JsonObject jo = je.getAsJsonObject();
                            rslt.add("error", jo);
                            //Dig into json to determine message
                            if (jo.has("error") && !jo.get("error").isJsonNull()) {
                                // The body's "error" must be an object with a "message" field. Any
                                // other shape throws, and the outer catch replaces msg with "Error
                                // occured:" plus the exception text.
                                rslt.addProperty("msg", jo.get("error").getAsJsonObject().get("message").getAsString());

                            } else {
                                rslt.addProperty("msg", jo.toString());
                            }
                        }
                        if (je.isJsonArray()) {
                            JsonArray jo = je.getAsJsonArray();
                            rslt.add("error", jo);
                            // An array body is kept whole as "error" and its JSON text becomes
                            // msg.
                            rslt.addProperty("msg", jo.toString());
                        }
                        if (je.isJsonPrimitive()) {
                            rslt.addProperty("msg", je.getAsString());
                        }

                } catch (JsonSyntaxException jsnex) {
                    //Error may not be in json, simply return error response
                    rslt.addProperty("msg", res.toString());

                }


            }
        }


        } catch (JsonSyntaxException jsnex) {
            Log.e(TAG,jsnex.getMessage(),jsnex);
            rslt.addProperty("msg", "JsonSyntax Error:" + jsnex.getMessage());

        } catch (Exception ex) {
            // Failures not handled by the inner catches land here; success keeps whatever was set
            // before the failure, and only msg changes.
            Log.e(TAG,ex.getMessage(),ex);
            rslt.addProperty("msg", "Error occured:" + ex.getMessage());


        }


        return rslt;
    }


}
