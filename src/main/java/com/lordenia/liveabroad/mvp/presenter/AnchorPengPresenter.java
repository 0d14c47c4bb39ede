package com.lordenia.liveabroad.mvp.presenter;

import android.content.Context;

import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.entityBus.FateMatchEvent;
import com.lordenia.liveabroad.entityBus.IdleStatusChangeEvent;
import com.lordenia.liveabroad.mvp.view.AnchorPengView;
import com.lordenia.liveabroad.presenter.VideoListPresenter;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The anchor's own video pager: loads the anchor's videos with the number of users online (2010,
 * the list VideoEditActivity manages) and starts or cancels a fate match (6048 / 6049, as
 * MainPengActivity does). The match state reaches the screen through FateMatchEvent: (1, countdown)
 * starts MainActivity's countdown, (2, 0) ends it.
 */
public final class AnchorPengPresenter extends BasePresenter<AnchorPengView> implements OkGoCallback {

    public AnchorPengPresenter(AnchorPengView view, Context context) {
        super(view, context);
    }

    public final void loadVideos() {
        dataManager.send(2010, null, true, this);
    }

    public final void startFateMatch() {
        dataManager.send(6048, null, true, this);
    }

    public final void cancelFateMatch() {
        dataManager.send(6049, null, true, this);
    }

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int where, Object url) {
        switch (where) {
            case 2010:
                if (view != null) {
                    view.onVideoListLoaded(VideoListPresenter.parseVideos(jsonObject), jsonObject.optInt("onlineNum"));
                }
                break;
            case 6048:
                EventBus.getDefault().post(new IdleStatusChangeEvent(false));
                // 60 seconds when the reply carries no countdown, as on the main feed.
                EventBus.getDefault().post(new FateMatchEvent(1, jsonObject.optInt("countdown", 60)));
                break;
            case 6049:
                EventBus.getDefault().post(new IdleStatusChangeEvent(true));
                EventBus.getDefault().post(new FateMatchEvent(2, 0));
                break;
            default:
                break;
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int where) {
        showError(msg);
    }
}
