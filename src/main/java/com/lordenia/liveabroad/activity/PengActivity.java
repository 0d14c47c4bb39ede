package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.RobeAdapter;
import com.lordenia.liveabroad.entity.PublishVideoBean;
import com.lordenia.liveabroad.entity.RobeUser;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.entity.VideoBean;
import com.lordenia.liveabroad.mvp.view.RobeUserCallback;
import com.lordenia.liveabroad.mvp.view.VideoEditView;
import com.lordenia.liveabroad.presenter.RobeUserPresenter;
import com.lordenia.liveabroad.presenter.VideoListPresenter;

import java.util.List;

/**
 * The Peng page of a user who is not an anchor: the users that can be called at once (6008, a
 * chat tap calls one with 6004) and the user's own videos with their review state (2010).
 */
public class PengActivity extends BaseMvpActivity implements RobeUserCallback, VideoEditView {

    private RecyclerView recycler;
    private RecyclerView recyclerVideo;
    private TextView tvNote;

    /**
     * The user whose chat button was tapped last; the call goes to them once the permissions are
     * granted.
     */
    RobeUser selectedRobeUser;

    private RobeUserPresenter robeUserPresenter;
    private RobeAdapter robeAdapter;
    private PengVideoAdapter videoAdapter;
    private VideoListPresenter videoListPresenter;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_peng;
    }

    @Override
    protected final boolean isTitleVisible() {
        return false;
    }

    @Override
    protected final void initView() {
        findViewById(R.id.close).setOnClickListener(new PengBackListener(this));
        recycler = findViewById(R.id.recycler);
        recyclerVideo = findViewById(R.id.recycler_video);
        tvNote = findViewById(R.id.tvNote);

        robeAdapter = new RobeAdapter(this);
        robeAdapter.setListener(new PengPermissionCallback(this));
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(robeAdapter);

        videoAdapter = new PengVideoAdapter(this, this, null, 0);
        recyclerVideo.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerVideo.setAdapter(videoAdapter);
        // A tile plays its video.
        videoAdapter.setOnItemClickListener((parent, view, position, data) -> startActivity(new Intent(this, VideoPlayActivity.class)
                .putExtra("VideoBean", new Userinfo.VideoBean(((VideoBean) data).getUrl(), ((VideoBean) data).getCoverUrl()))));
    }

    @Override
    protected final void initData() {
        robeUserPresenter = new RobeUserPresenter(this, this);
        // The base detaches presenter in onDestroy; the video list presenter is detached below.
        presenter = robeUserPresenter;
        videoListPresenter = new VideoListPresenter(this, this);
        robeUserPresenter.requestUserList();
        videoListPresenter.loadVideoList();
    }

    @Override
    public final void showUserList(List<RobeUser> users) {
        if (users != null) {
            robeAdapter.setUsers(users);
        }
    }

    // Raw List: the two view interfaces meet in a raw BaseView, which erases this signature.
    @Override
    @SuppressWarnings("unchecked")
    public final void onVideoListLoaded(List videos, PublishVideoBean uploadLimit) {
        videoAdapter.setData((List<VideoBean>) videos);
        tvNote.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Calls the selected user (6004); CallParamCallback opens the call screen with the reply.
     */
    final void startRobeCall() {
        if (presenter != null && selectedRobeUser != null) {
            robeUserPresenter.callRobeUser(selectedRobeUser);
        }
    }

    @Override
    protected final void onPermissionGranted() {
        startRobeCall();
    }

    @Override
    protected void onDestroy() {
        if (videoListPresenter != null) {
            videoListPresenter.detachView();
            videoListPresenter = null;
        }
        super.onDestroy();
    }
}
