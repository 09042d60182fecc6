/*
 * Stands in for one action of the app's packet server (the "n" namespace of a packet posted to
 * /api). Written from the app's callers; see AppServer.
 */
package com.gartenix.stubserver;

import org.json.JSONException;

/** Handles one namespace. Reads the call's query and writes the reply query through the call. */
public interface Action {
    void handle(Call call) throws JSONException;
}
