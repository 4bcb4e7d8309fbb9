// Stands in for the Facebook SDK's com.facebook.AccessToken: the token of the Facebook account signed in on
// this device (see login.LoginManager), with that account's profile, kept as the current token.
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    final JSONObject profile;

    /** A token for the account with this id, name and e-mail (the Graph "me" fields). */
    public AccessToken(String userId, String name, String email) {
        this.token = "EAA" + Integer.toHexString(userId.hashCode()) + userId;
        this.userId = userId;
        try {
            this.profile = new JSONObject().put("id", userId).put("name", name)
                .put("first_name", name.split(" ")[0]).put("email", email);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * This is always false here, where the SDK's token reports true once its expiry time has
     * passed.
     */
    public boolean isExpired() {
        return false;
    }
}
