// A small replacement for the library Fast Android Networking (com.androidnetworking), written from this
// app's callers (NewsFragment), because that library is not served by the registry. The work is handed
// on to Volley, which is a dependency of this app.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

/** Receives, on the main thread, either the JSON answer or the error. */
public interface JSONObjectRequestListener {
    void onResponse(JSONObject response);

    void onError(ANError anError);
}
