// Stand-in for com.androidnetworking.common.ANRequest (Fast Android Networking, not served by any registry here).
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One POST request, sent with HttpURLConnection: either multipart/form-data (text parts, then
 * file parts) or a JSON body. All requests run one after another on a single background thread;
 * every listener call is posted to the main looper.
 */
public class ANRequest {
    private static final int CHUNK_SIZE = 8192;
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 60000;

    /**
     * One daemon thread runs every request in submit order, where Fast Android Networking uses a
     * pool of threads. Here a slow upload holds back every later request.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ANRequest");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final String url;
    private final String jsonBody;
    private final Map<String, String> parameters;
    private final Map<String, File> files;
    private UploadProgressListener uploadProgressListener;
    private Handler mainHandler;

    private ANRequest(String url, String jsonBody, Map<String, String> parameters, Map<String, File> files) {
        this.url = url;
        this.jsonBody = jsonBody;
        this.parameters = parameters;
        this.files = files;
    }

    public ANRequest setUploadProgressListener(UploadProgressListener listener) {
        this.uploadProgressListener = listener;
        return this;
    }

    public void getAsString(final StringRequestListener listener) {
        submit(new Callback() {
            @Override
            public void deliver(String body) {
                listener.onResponse(body);
            }

            @Override
            public void fail(ANError error) {
                listener.onError(error);
            }
        });
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        submit(new Callback() {
            @Override
            public void deliver(String body) {
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    // Fast Android Networking marks this case with the error detail parseError.
                    // This stub's ANError has no detail, so the word goes at the front of the
                    // message instead.
                    listener.onError(new ANError("parseError: " + e.getMessage(), e));
                    return;
                }
                listener.onResponse(json);
            }

            @Override
            public void fail(ANError error) {
                listener.onError(error);
            }
        });
    }

    /** What a request does with its outcome; always called on the main looper. */
    private interface Callback {
        void deliver(String body);

        void fail(ANError error);
    }

    private void submit(final Callback callback) {
        mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final HttpResult result = execute();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result.code >= 400) {
                                // The status code, reason and body end up only in the message
                                // text. The library's ANError also exposes them through
                                // getErrorCode and getErrorBody.
                                callback.fail(new ANError("HTTP " + result.code + " " + result.message + ": " + result.body, null));
                            } else {
                                callback.deliver(result.body);
                            }
                        }
                    });
                } catch (final Exception e) {
                    // I/O failures, and anything else that stops the request (a bad URL), end in onError.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String message = e.getMessage() != null ? e.getMessage() : e.toString();
                            callback.fail(new ANError(message, e));
                        }
                    });
                }
            }
        });
    }

    private static final class HttpResult {
        final int code;
        final String message;
        final String body;

        HttpResult(int code, String message, String body) {
            this.code = code;
            this.message = message;
            this.body = body;
        }
    }

    private HttpResult execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Accept", "application/json, text/plain, */*");
            if (jsonBody != null) {
                byte[] body = jsonBody.getBytes(StandardCharsets.UTF_8);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            } else {
                writeMultipart(connection);
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new HttpResult(code, connection.getResponseMessage(), readAll(in));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Builds the part headers first so the exact body length is known, then streams the body with
     * that fixed length, reporting progress after every chunk actually written.
     */
    private void writeMultipart(HttpURLConnection connection) throws IOException {
        String boundary = "----ANRequest" + UUID.randomUUID().toString().replace("-", "");
        List<byte[]> heads = new ArrayList<>();
        List<Object> contents = new ArrayList<>();
        for (Map.Entry<String, String> p : parameters.entrySet()) {
            heads.add(utf8("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                    + p.getKey() + "\"\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n"));
            contents.add(utf8(p.getValue() == null ? "" : p.getValue()));
        }
        for (Map.Entry<String, File> f : files.entrySet()) {
            File file = f.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            heads.add(utf8("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                    + f.getKey() + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                    + (type != null ? type : "application/octet-stream") + "\r\n\r\n"));
            contents.add(file);
        }
        byte[] lineEnd = utf8("\r\n");
        byte[] closing = utf8("--" + boundary + "--\r\n");

        long total = closing.length;
        for (int i = 0; i < heads.size(); i++) {
            Object content = contents.get(i);
            long size = content instanceof File ? ((File) content).length() : ((byte[]) content).length;
            total += heads.get(i).length + size + lineEnd.length;
        }

        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setFixedLengthStreamingMode(total);
        OutputStream out = connection.getOutputStream();
        long[] written = {0};
        for (int i = 0; i < heads.size(); i++) {
            write(out, heads.get(i), written, total);
            Object content = contents.get(i);
            if (content instanceof File) {
                InputStream in = new FileInputStream((File) content);
                try {
                    byte[] buffer = new byte[CHUNK_SIZE];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        written[0] += n;
                        reportProgress(written[0], total);
                    }
                } finally {
                    in.close();
                }
            } else {
                write(out, (byte[]) content, written, total);
            }
            write(out, lineEnd, written, total);
        }
        write(out, closing, written, total);
        out.close();
    }

    private void write(OutputStream out, byte[] bytes, long[] written, long total) throws IOException {
        for (int offset = 0; offset < bytes.length; offset += CHUNK_SIZE) {
            int n = Math.min(CHUNK_SIZE, bytes.length - offset);
            out.write(bytes, offset, n);
            written[0] += n;
            reportProgress(written[0], total);
        }
    }

    private void reportProgress(final long bytesUploaded, final long totalBytes) {
        final UploadProgressListener listener = uploadProgressListener;
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(bytesUploaded, totalBytes);
            }
        });
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[CHUNK_SIZE];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /** Builds a multipart/form-data POST. */
    public static class MultiPartBuilder {
        private final String url;
        private final Map<String, String> parameters = new LinkedHashMap<>();
        private final Map<String, File> files = new LinkedHashMap<>();

        public MultiPartBuilder(String url) {
            this.url = url;
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            files.put(key, file);
            return this;
        }

        public MultiPartBuilder addMultipartParameter(String key, String value) {
            parameters.put(key, value);
            return this;
        }

        /** The tag and the priority change nothing here: requests run one at a time, in order. */
        public MultiPartBuilder setTag(Object tag) {
            // Fast Android Networking keeps the tag so AndroidNetworking.cancel can cancel the
            // request by tag, and it uses the priority to order queued requests. This stub drops
            // both, and it offers no way to cancel a request.
            return this;
        }

        public MultiPartBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, null, new LinkedHashMap<>(parameters),
                    new LinkedHashMap<>(files));
        }
    }

    /** Builds a POST whose body is a JSON object. */
    public static class PostRequestBuilder {
        private final String url;
        private String jsonBody = "{}";

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject body) {
            this.jsonBody = body == null ? "{}" : body.toString();
            return this;
        }

        /**
         * Ignored, as in MultiPartBuilder.
         */
        public PostRequestBuilder setTag(Object tag) {
            return this;
        }

        /**
         * Ignored, as in MultiPartBuilder.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, jsonBody, null, null);
        }
    }
}
