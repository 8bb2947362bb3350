// A small replacement for the library Fast Android Networking (com.androidnetworking), written from this
// app's callers (NewsFragment), because that library is not served by the registry. The work is handed
// on to Volley, which is a dependency of this app.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/** Entry point: post(url) starts building an HTTP POST request. */
public class AndroidNetworking {
    private AndroidNetworking() {
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
