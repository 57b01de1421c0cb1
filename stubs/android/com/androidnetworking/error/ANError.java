// Stand-in for com.androidnetworking.error.ANError (Fast Android Networking, not served by any registry here).
package com.androidnetworking.error;

/**
 * A failed request: an HTTP status of 400 or more (code and body kept), an I/O failure (code 0)
 * or a reply that could not be parsed.
 */
public class ANError extends Exception {
    private static final long serialVersionUID = 1L;
    private final int errorCode;
    private final String errorBody;

    public ANError(String message, int errorCode, String errorBody) {
        super(message);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    public ANError(String message, int errorCode, String errorBody, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    /** The HTTP status, or 0 when no reply was received. */
    public int getErrorCode() {
        return errorCode;
    }

    /** The reply body, or null when there was none. */
    public String getErrorBody() {
        return errorBody;
    }
}
