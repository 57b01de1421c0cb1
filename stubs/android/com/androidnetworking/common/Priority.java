// Stand-in for com.androidnetworking.common.Priority (Fast Android Networking, not served by any registry here).
package com.androidnetworking.common;

/**
 * A request's priority. This stand-in runs every request in order anyway.
 */
public enum Priority {
    HIGH
}
