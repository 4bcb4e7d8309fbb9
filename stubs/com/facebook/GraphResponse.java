// Stands in for the Facebook SDK's com.facebook.GraphResponse: the JSON answer of a Graph request.
package com.facebook;

import org.json.JSONObject;

/**
 * It has no getError as the SDK's response does, so failures arrive inside the JSON.
 */
public class GraphResponse {
    private final JSONObject json;

    GraphResponse(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJSONObject() {
        return json;
    }
}
