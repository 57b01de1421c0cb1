// Stand-in for com.androidnetworking.interfaces.UploadProgressListener (Fast Android Networking).
package com.androidnetworking.interfaces;

/** Told, on the main thread, how many bytes of the request body have been written so far. */
public interface UploadProgressListener {
    void onProgress(long bytesUploaded, long totalBytes);
}
