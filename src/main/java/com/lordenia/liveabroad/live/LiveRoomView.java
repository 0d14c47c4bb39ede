/*
 * Contract that the live-room screen implements. Through it, callers push gift effects, danmu,
 * chat items of several kinds, room info, notices, alerts, guard lists and request results to the
 * screen. The screen reports item clicks, PK end and exit back through the same type.
 */
package com.lordenia.liveabroad.live;

import androidx.fragment.app.FragmentManager;

import com.lordenia.liveabroad.base.BaseView;
import com.lordenia.liveabroad.entity.DanmuBean;
import com.lordenia.liveabroad.entity.GuardUserListBean;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.entity.LiveRoomInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * T is passed unchanged to BaseView.
 */
public interface LiveRoomView<T> extends BaseView<T> {
    void showGiftEffect(int giftId);
    void showDanmu(DanmuBean danmuBean);
    void showItem(ImLvbItem item);
    void setItemFlag(ImLvbItem item, boolean isProduct);
    void showItemAt(ImLvbItem item, int pos);

    void showRoomInfo(LiveRoomInfo roomInfo);
    void showNotice(String success, String msg);
    void showAlert(String title, String content, String btn);
    void showGuardUsers(List<GuardUserListBean.GuardUserInfoListBean> guardUserInfoListBeans);

    /**
     * A single sink for request outcomes: type identifies the request, and error_code and tip
     * describe a failure.
     */
    void showResult(JSONObject response, int type, int error_code, String tip);
    void setLoading(boolean loading);

    void onItemClicked(ImLvbItem item);
    void showBidItem(ImLvbItem item);
    void showWinnerItem(ImLvbItem item);

    void showToast2(String rsp);
    void showGiftItem(ImLvbItem item);
    void showLikeItem(ImLvbItem item);
    void showFollowItem(ImLvbItem item);
    void showShareItem(ImLvbItem winnerInfo);

    void onPkEnd();
    void hideProgress();
    FragmentManager getHostFragmentManager();

    void onExit();
}
