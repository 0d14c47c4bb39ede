/*
 * Continues FeedbackPresenter.sendImage after the upload: the returned url and the local path kept
 * from the request are sent as an image feedback message.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class ImageUploadCallback implements OkGoCallback {
            private FeedbackPresenter presenter;
            private String imagePath;

            ImageUploadCallback(FeedbackPresenter presenter, String imagePath) {
                this.presenter = presenter;
                this.imagePath = imagePath;
            }

            @Override
            public final void okGoSuccess(JSONObject json, Call call, Response response, int requestId, Object extraObj) {
                // A response without url yields an empty string, and the message is still sent.
                String imgPath = json.optString("url", "");
                presenter.sendTextWithImage(imgPath, imagePath);
            }

            @Override
            public final void okGoError(int requestId, String errorMsg, int errorCode) {
                // On failure nothing is sent and only the error is shown.
                presenter.showError(errorMsg);
            }
        }
