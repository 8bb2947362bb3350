// A small replacement for the library Fast Android Networking (com.androidnetworking), written from this
// app's callers (NewsFragment), because that library is not served by the registry. The work is handed
// on to Volley, which is a dependency of this app.
package com.androidnetworking.common;

/** The priority a request is queued with. */
public enum Priority {
    /**
     * Only HIGH exists here; the library's Priority also has LOW, MEDIUM and IMMEDIATE.
     */
    HIGH
}
