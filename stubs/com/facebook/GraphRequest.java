// Stands in for the Facebook SDK's com.facebook.GraphRequest: answers the Graph paths the app asks for
// ("me" with the requested fields, "/{id}/picture") from the profile of the signed-in account on this
// device, without reaching Facebook; the callback runs on the main thread, as the SDK's does.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET,
            response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // The answer is built at once on the calling thread from the local profile; only the
        // callback is deferred.
        GraphResponse response = new GraphResponse(answer());
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
    }

    private JSONObject answer() {
        try {
            // A missing token comes back as an "error" object inside the JSON. The SDK instead
            // gives a null JSON object and reports the failure through the response's getError.
            if (accessToken == null) {
                return new JSONObject().put("error", new JSONObject().put("message", "An active access token must be used"));
            }
            if (graphPath.equals("/" + accessToken.getUserId() + "/picture")) {
                // Accounts of this stand-in have no photo: Facebook answers with its default silhouette.
                return new JSONObject().put("data", new JSONObject().put("is_silhouette", true)
                    .put("url", "https://graph.facebook.com/" + accessToken.getUserId() + "/picture"));
            }
            JSONObject me = new JSONObject();
            String fields = parameters.getString("fields", "id,name");
            for (String field : fields.split(",")) {
                if (accessToken.profile.has(field)) me.put(field, accessToken.profile.get(field));
            }
            return me;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
