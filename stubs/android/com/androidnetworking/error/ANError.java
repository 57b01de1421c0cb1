// Stand-in for com.androidnetworking.error.ANError (Fast Android Networking, not served by any registry here).
package com.androidnetworking.error;

/**
 * A failed request: an HTTP status of 400 or more, an I/O failure or a reply that could not be parsed.
 */
public class ANError extends Exception {
    private static final long serialVersionUID = 1L;

    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
