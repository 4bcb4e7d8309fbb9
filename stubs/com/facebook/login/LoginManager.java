// Stands in for the Facebook SDK's com.facebook.login.LoginManager. The Facebook app of this device is
// modelled by the account signed in on it (signInOnDevice, for a test or a demo): a login starts the
// Facebook login activity for a result, and a RESULT_OK answer yields that account's access token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    /** The request code of the Facebook login activity. */
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";

    private static final LoginManager INSTANCE = new LoginManager();
    private static AccessToken deviceAccount;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Signs this Facebook account in on the device, as the Facebook app would hold it. */
    public static void signInOnDevice(String userId, String name, String email) {
        deviceAccount = new AccessToken(userId, name, email);
    }

    public void logOut() {
        // Only the current token is cleared; the SDK's logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }

    public void logIn(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(new Intent(ACTION_LOGIN)
            .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (deviceAccount == null) {
                callback.onError(new FacebookException("No Facebook account is signed in on this device"));
            } else {
                AccessToken.setCurrentAccessToken(deviceAccount);
                // The requested permissions are neither checked nor recorded, so the token is the
                // same whatever was asked for.
                callback.onSuccess(new LoginResult(deviceAccount));
            }
        });
    }
}
