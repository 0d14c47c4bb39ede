/*
 * Declares the UI actions that LiveRoomPresenter2 and its network callbacks drive for a live room.
 * These cover adding, updating, showing and removing live items, messages, notices and toasts,
 * viewer count, room and arena info, guard users, loading and end-of-live states, and access to a
 * FragmentManager.
 */
package com.lordenia.liveabroad.live;

import androidx.fragment.app.FragmentManager;

import com.lordenia.liveabroad.base.BaseView;
import com.lordenia.liveabroad.entity.ArenaInfo;
import com.lordenia.liveabroad.entity.GuardUserListBean;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.entity.LiveRoomInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * View contract for LiveRoomPresenter2; callbacks call it only while the presenter's view is non-null.
 */
public interface LiveView<T> extends BaseView<T> {
    void addLiveItem(ImLvbItem imLvbItem);

    void enableLiveItem(ImLvbItem item);

    void focusLiveItem(ImLvbItem item);

    void greetLiveItem(ImLvbItem item);

    void hideLiveItem(ImLvbItem item);

    void showArenaInfo(ArenaInfo info);

    /**
     * CoverUploadCallback passes the room id here after a successful cover upload, not an error
     * text.
     */
    void showError2(String info);

    /**
     * LiveGuardListCallback only calls this with a non-null, non-empty list.
     */
    void showGuardUsers(List<GuardUserListBean.GuardUserInfoListBean> users);

    void showJsonResult(JSONObject jSONObject);

    void updateLiveItem(ImLvbItem imLvbItem, boolean z);

    void removeLiveItem(ImLvbItem imLvbItem);

    void showLiveEnded();

    void showMessage(String title, String content);

    void showNotice(String title, String note, String content);

    void showSystemMessage(String title, String note, String content);

    void showToast3(String info);

    void showViewerCount(int count);

    void showLiveItem(ImLvbItem imLvbItem);

    void showLiveItemAt(ImLvbItem imLvbItem, int i);

    void showLoading();

    void showBidWinnerError();

    void showRoomInfo(LiveRoomInfo liveRoomInfo);

    FragmentManager getViewFragmentManager();
}
