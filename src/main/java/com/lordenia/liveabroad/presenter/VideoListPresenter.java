package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.PublishVideoBean;
import com.lordenia.liveabroad.entity.VideoBean;
import com.lordenia.liveabroad.mvp.view.VideoEditView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the user's own videos and upload limits (2010): "videoList" holds the videos, and count,
 * vipCount, duration and size the limits read by PublishVideoBean.
 */
public final class VideoListPresenter extends BasePresenter<VideoEditView> implements OkGoCallback {

    public VideoListPresenter(VideoEditView view, Context context) {
        super(view, context);
    }

    public final void loadVideoList() {
        dataManager.send(2010, null, true, this);
    }

    /**
     * Reads the "videoList" array of a 2010 reply; a missing array gives an empty list.
     */
    public static List<VideoBean> parseVideos(JSONObject jsonObject) {
        List<VideoBean> videos = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("videoList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    videos.add(new VideoBean(item));
                }
            }
        }
        return videos;
    }

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int where, Object url) {
        if (view != null) {
            view.onVideoListLoaded(parseVideos(jsonObject), new PublishVideoBean(jsonObject));
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int where) {
        showError(msg);
    }
}
