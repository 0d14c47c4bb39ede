/*
 * Requests gift data with request 3011 and lets one of two callbacks build, store and show the
 * gift dialog. dismissGiftDialog closes whichever dialog was stored last.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.mvp.view.GiftCallback;
import com.lordenia.liveabroad.common.view.GiftView.SendGiftView;

/**
 * 用于获取礼物数据
 */
// 业务逻辑：处理礼物组件显示与交互
public final class GiftPresenter extends BasePresenter<GiftCallback> {
    /**
     * Written by both callbacks when their response arrives; it stays null until the first
     * successful request.
     */
    SendGiftView giftDialog;

    public GiftPresenter(GiftCallback giftCallback, Context context) {
        super(giftCallback, context);
    }

    /**
     * 显示完整礼物对话框（含可选参数）
     */
    public final void showGiftDialog(View anchor, int senderId, FragmentManager extra, int size, String tag) {
        // The style passed on is always 8 here, while showGiftDialogDefault forwards its own last
        // argument as the style.
        dataManager.send(3011, null, true, new GiftDialogCallback(this, anchor, senderId, extra, 8, tag));
    }

    // 辅助方法：显示默认礼物对话框
    public final void showGiftDialogDefault(View anchor, int senderId, FragmentManager extra, int param3) {
        dataManager.send(3011, null, true, new GiftDialogSimpleCallback(this, anchor, senderId, extra, param3));
    }

    // 辅助方法：关闭礼物对话框
    public final void dismissGiftDialog() {
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
    }
}
