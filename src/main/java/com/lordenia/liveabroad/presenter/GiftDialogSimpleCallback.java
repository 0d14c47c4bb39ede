/*
 * Handles the gift data response for showGiftDialogDefault in the same way as GiftDialogCallback,
 * but builds the SendGiftView without a title. Its send listener reports onGiftSent to an attached
 * view and does not dismiss the dialog.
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

final class GiftDialogSimpleCallback implements OkGoCallback {
            private GiftPresenter presenter;
            private View anchorView;
            private int position;
            private FragmentManager fragmentManager;
            private int style;

            GiftDialogSimpleCallback(GiftPresenter presenter, View anchorView, int position, FragmentManager fragmentManager, int style) {
                this.presenter = presenter;
                this.anchorView = anchorView;
                this.position = position;
                this.fragmentManager = fragmentManager;
                this.style = style;
            }

            @Override
            public final void okGoSuccess(JSONObject json, Call call, Response response, int requestId, Object extraObj) {
                // The dialog is stored before show, so dismissGiftDialog can reach it; a later
                // request replaces the stored reference.
                presenter.giftDialog = new SendGiftView((FragmentActivity) presenter.context, anchorView, json, position, fragmentManager,
                        style, (choice, count) -> {
                    new StringBuilder("GiftSum:").append(count).append("\n").append(choice.toString());
                    if (presenter.view != null) {
                        ((GiftCallback) presenter.view).onGiftSent();
                    }
                }, 0);

                presenter.giftDialog.show();
            }

            @Override
            public final void okGoError(int requestId, String errorMsg, int errorCode) {
                // No dialog is built on error, so giftDialog keeps its previous value.
                presenter.showError(errorMsg);
            }
        }
