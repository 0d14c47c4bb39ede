package com.lordenia.liveabroad.mvp.view;

import com.lordenia.liveabroad.base.BaseView;
import com.lordenia.liveabroad.entity.VideoBean;
import java.util.List;

/**
 * The anchor's video feed screen.
 */
public interface AnchorPengView<T> extends BaseView<T> {
    /**
     * Videos of the anchor and the number of users online.
     */
    void onVideoListLoaded(List<VideoBean> items, int onlineCount);

    void showLoading(String message);
}
