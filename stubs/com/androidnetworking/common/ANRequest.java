// A small replacement for the library Fast Android Networking (com.androidnetworking), written from this
// app's callers (NewsFragment), because that library is not served by the registry. The work is handed
// on to Volley, which is a dependency of this app.
package com.androidnetworking.common;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import quadenia.livecricket.livecricketscore.AppController;

/**
 * A built POST request. getAsJSONObject sends the JSON body through the app's Volley queue; Volley
 * delivers the answer, or the error, on the main thread.
 */
public class ANRequest {
    private final String url;
    private final JSONObject body;
    private final Priority priority;

    private ANRequest(PostRequestBuilder builder) {
        this.url = builder.url;
        this.body = builder.body;
        this.priority = builder.priority;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        listener.onResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(new ANError(error));
                    }
                }) {
            // Any priority but HIGH, unset included, is sent at Volley's NORMAL.
            @Override
            public Request.Priority getPriority() {
                // Inside a Volley Request, the simple name Priority means Request.Priority.
                return priority == com.androidnetworking.common.Priority.HIGH ? Request.Priority.HIGH : Request.Priority.NORMAL;
            }
        };
        AppController.getInstance().getRequestQueue().add(request);
    }

    /** Collects the URL, JSON body and priority of a POST request. */
    public static class PostRequestBuilder {
        private final String url;
        private JSONObject body;
        private Priority priority;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            this.body = jsonObject;
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
