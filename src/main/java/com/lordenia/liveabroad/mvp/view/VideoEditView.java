/*
 * One callback that delivers the anchor's videos together with the upload limits.
 */
package com.lordenia.liveabroad.mvp.view;

import com.lordenia.liveabroad.base.BaseView;
import com.lordenia.liveabroad.entity.PublishVideoBean;
import com.lordenia.liveabroad.entity.VideoBean;
import java.util.List;

/**
 * The anchor's video list and upload limits.
 */
public interface VideoEditView<T> extends BaseView<T> {
    void onVideoListLoaded(List<VideoBean> videos, PublishVideoBean uploadLimit);
}
