/*
 * Continues a Facebook login for LoginActivityEn. On success it stores the Facebook user id on the
 * activity, then asynchronously asks the Graph API for that user's id, name and picture. When the
 * profile arrives, the name and picture URL fill the activity's third-party fields and thirdLogin
 * is called. Cancel and error only show a tip, and the error is also logged.
 */
package com.lordenia.liveabroad.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import org.json.JSONObject;

/**
 * LoginActivityEn 中facebook登入的透传callback
 */
final class FacebookLoginCallback implements FacebookCallback {
    private LoginActivityEn activity;

    FacebookLoginCallback(LoginActivityEn activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // The callback is declared without a type argument, so the result arrives as Object and is
        // cast to LoginResult here.
        com.facebook.login.LoginResult lResult = (com.facebook.login.LoginResult) result;
        activity.thirdUserId = lResult.getAccessToken().getUserId();

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,picture");
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + activity.thirdUserId + "/", null, HttpMethod.GET, response -> handleProfile(response));
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onCancel() {
        LoginActivityEn.showTip("login cancel");
    }

    @Override
    public void onError(FacebookException error) {
        LoginActivityEn.showTip("login fail");
        Log.e("facebook_login_error", error.getMessage());
    }

    /**
     * Runs when the Graph response arrives. Without a JSON body nothing is set and thirdLogin is
     * not called. An empty name or URL keeps whatever value the activity already held.
     */
    private void handleProfile(GraphResponse response) {
        if (response.getJSONObject() != null) {
            JSONObject data = response.getJSONObject();
            String nick = data.optString("name");
            String headerThumbnail = data.optJSONObject("picture").optJSONObject("data").optString("url");
            if (!TextUtils.isEmpty(nick)) {
                activity.thirdNickName = nick;
            }
            if (!TextUtils.isEmpty(headerThumbnail)) {
                activity.thirdAvatarUrl = headerThumbnail;
            }
            activity.thirdLogin();
        }
    }
}
