package fan.com.core;

/** The status and whole body of one reply from HttpRequest. The text is never null. */
public class HttpResponse {

    private final int responseCode;
    private final String message;
    private final String text;

    public HttpResponse(int responseCode, String message, String text) {
        this.responseCode = responseCode;
        this.message = message;
        this.text = text == null ? "" : text;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /** The body, "" when the reply had none. */
    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "HTTP " + responseCode + (message == null ? "" : " " + message) + ": " + text;
    }
}
