// STAND-IN for the Facebook SDK (an outside sign-in and sharing service that can't be had here):
// only the members the game calls. Nobody is ever signed in: a login is refused, no dialog shows.
package com.facebook;

import org.json.JSONObject;

/**
 * The answer to a Graph request. The service can't be reached, so every answer is an error with
 * no object.
 */
public class GraphResponse {
    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }

    public final JSONObject getJSONObject() {
        return null;
    }
}
