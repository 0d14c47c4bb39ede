// Stand-in for the Facebook SDK (not served): signs in as the identity that a run sets with
// setNextIdentity (e.g. a test); with none set the sign-in is cancelled.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.UUID;

public final class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private static Profile nextIdentity;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The user that the next sign-in returns; null makes the next sign-in a cancel. */
    public static void setNextIdentity(String userId, String name, String pictureUrl) {
        nextIdentity = userId == null ? null : new Profile(userId, name, pictureUrl);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Answers the registered callback on the main looper. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final Profile identity = nextIdentity;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (identity == null) {
                callback.onCancel();
                return;
            }
            AccessToken token = new AccessToken(UUID.randomUUID().toString(), identity.getId());
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(identity);
            callback.onSuccess(new LoginResult(token));
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
