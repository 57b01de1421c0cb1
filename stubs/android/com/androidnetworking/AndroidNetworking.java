// Stand-in for com.androidnetworking.AndroidNetworking (Fast Android Networking, not served by any registry here).
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/**
 * Entry point: builders for a multipart upload and a JSON POST.
 */
public class AndroidNetworking {
    private AndroidNetworking() {
    }

    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
