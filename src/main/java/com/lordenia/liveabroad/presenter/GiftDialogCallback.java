/*
 * Handles the gift data response for GiftPresenter.showGiftDialog. It builds a SendGiftView from
 * the response JSON and from the anchor, position, fragment manager, style and title given at
 * request time, stores it in presenter.giftDialog and shows it. An error only shows the message
 * and leaves any earlier dialog in the field.
 */
package com.lordenia.liveabroad.presenter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lordenia.liveabroad.mvp.view.GiftCallback;
import com.lordenia.liveabroad.common.view.GiftView.SendGiftView;
import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class GiftDialogCallback implements OkGoCallback {
            private GiftPresenter presenter;
            private View anchorView;
            private int position;
            private FragmentManager fragmentManager;
            private int style;
            private String title;

            GiftDialogCallback(GiftPresenter presenter, View anchorView, int position, FragmentManager fragmentManager, int style, String title) {
                this.presenter = presenter;
                this.anchorView = anchorView;
                this.position = position;
                this.fragmentManager = fragmentManager;
                this.style = style;
                this.title = title;
            }

            @Override
            public final void okGoSuccess(JSONObject json, Call call, Response response, int requestId, Object extraObj) {
                // A one-element array lets the send listener refer to the dialog being
                // constructed, which a plain local variable could not do inside its own
                // initializer.
                final SendGiftView[] dialog = new SendGiftView[1];
                dialog[0] = new SendGiftView((FragmentActivity) presenter.context, anchorView, json, position, fragmentManager,
                        style, title, (choice, count) -> {
                    new StringBuilder("GiftSum:").append(count).append("\n").append(choice.toString());
                    // The dialog reports onGiftSent and closes only when a view is attached;
                    // without a view it stays open.
                    if (presenter.view != null) {
                        ((GiftCallback) presenter.view).onGiftSent();
                        dialog[0].dismiss();
                    }
                }, 0);
                presenter.giftDialog = dialog[0];
                // The field is assigned before show, so dismissGiftDialog can reach this dialog;
                // the send listener closes the dialog it belongs to.
                presenter.giftDialog.show();
            }

            @Override
            public final void okGoError(int requestId, String errorMsg, int errorCode) {
                presenter.showError(errorMsg);
            }
        }
