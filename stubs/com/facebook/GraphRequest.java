// Stand-in for the Facebook SDK (not served): answers "/{user id}/" for the signed-in user from
// Profile.getCurrentProfile() (fields id, name, picture), only with that user's current token.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers on the device from the current Profile instead of calling the Graph API: only a GET with
 * the current token, for the path "me" or the signed-in user's id (all slashes are dropped, so
 * edges never match), and only the fields id, name and picture.
 */
public final class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
            Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    /** Runs the request and calls the callback on the main looper. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response = execute();
            if (callback != null) {
                callback.onCompleted(response);
            }
        });
    }

    private GraphResponse execute() {
        Profile profile = Profile.getCurrentProfile();
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (httpMethod != HttpMethod.GET || accessToken == null || current == null
                || !accessToken.getToken().equals(current.getToken())) {
            return new GraphResponse(null, "invalid token");
        }
        String path = graphPath == null ? "" : graphPath.replace("/", "");
        if (profile == null || !(path.equals(profile.getId()) || path.equals("me"))
                || !profile.getId().equals(accessToken.getUserId())) {
            return new GraphResponse(null, "unknown path");
        }
        String fields = parameters.getString("fields", "id,name");
        JSONObject body = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                switch (field.trim()) {
                    case "id":
                        body.put("id", profile.getId());
                        break;
                    case "name":
                        body.put("name", profile.getName());
                        break;
                    case "picture":
                        body.put("picture", new JSONObject().put("data",
                                new JSONObject().put("url", profile.getPictureUrl())));
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(null, e.getMessage());
        }
        return new GraphResponse(body, null);
    }
}
