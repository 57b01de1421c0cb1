/*
 * Sends one HTTP request and returns its status, status message and body text as an HttpResponse.
 * The builder methods only store the method, headers and body bytes, and nothing touches the
 * network until sendAndReadString. That method opens a new connection, applies the settings,
 * writes any body, reads the reply and always disconnects. Because each send opens its own
 * connection, the same built request can be sent more than once.
 */
package fan.com.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One HTTP request over HttpURLConnection, built in steps:
 * {@code new HttpRequest(url).withHeaders("Name: value", ...).prepare(Method.POST).withData(body).sendAndReadString()}.
 * GET unless prepare says otherwise. An HTTP error status is not an exception: its body is read from
 * the error stream and returned like any other reply.
 */
public class HttpRequest {

    public enum Method { GET, POST, PUT, DELETE }

    /**
     * When either limit passes, the connection throws SocketTimeoutException, which
     * sendAndReadString passes on as an IOException.
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    private final String url;
    private final List<String[]> headers = new ArrayList<String[]>();
    private Method method = Method.GET;
    private byte[] data;

    public HttpRequest(String url) {
        this.url = url;
    }

    /** Each header is "Name: value", split at the first ':'. */
    public HttpRequest withHeaders(String... headers) {
        for (String header : headers) {
            // Every header needs a ':'; otherwise indexOf gives -1 and substring throws. Only the
            // first colon splits, so "Accept: a:b" keeps "a:b" as the value.
            int colon = header.indexOf(':');
            this.headers.add(new String[]{header.substring(0, colon).trim(), header.substring(colon + 1).trim()});
        }
        return this;
    }

    public HttpRequest prepare() {
        return prepare(Method.GET);
    }

    public HttpRequest prepare(Method method) {
        this.method = method;
        return this;
    }

    /** The request body, sent as UTF-8. */
    public HttpRequest withData(String body) {
        // body must not be null; its byte count, not its character count, becomes the length sent.
        this.data = body.getBytes(StandardCharsets.UTF_8);
        return this;
    }

    public HttpResponse sendAndReadString() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setRequestMethod(method.name());
            for (String[] header : headers) {
                connection.setRequestProperty(header[0], header[1]);
            }
            if (data != null) {
                connection.setDoOutput(true);
                // The fixed length equals the encoded byte count, so "é" counts as 2, and the
                // length is declared before writing starts.
                connection.setFixedLengthStreamingMode(data.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            // Status 400 and above is read from the error stream, which can be null; readAll then
            // returns "".
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new HttpResponse(code, connection.getResponseMessage(), readAll(in));
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            // Decoding once at the end keeps a multibyte character whole even when it is split
            // across two 4096-byte reads.
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
