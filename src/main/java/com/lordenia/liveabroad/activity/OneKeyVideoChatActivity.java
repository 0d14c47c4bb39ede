package com.lordenia.liveabroad.activity;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.RobeAdapter;
import com.lordenia.liveabroad.entity.RobeUser;
import com.lordenia.liveabroad.mvp.view.RobeUserCallback;
import com.lordenia.liveabroad.presenter.RobeUserPresenter;

import java.util.List;

/**
 * One-key video chat, opened from AnchorPengActivity: the users that can be called at once
 * (6008). A chat tap calls the user (6004) once camera and microphone are granted, and
 * CallParamCallback opens the call screen with the reply.
 */
public class OneKeyVideoChatActivity extends BaseMvpActivity implements RobeUserCallback {

    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * The user whose chat button was tapped last; the call goes to them once the permissions are
     * granted.
     */
    RobeUser selectedRobeUser;

    private RobeUserPresenter robeUserPresenter;
    private RobeAdapter robeAdapter;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_one_key_video_chat;
    }

    @Override
    protected final boolean isTitleVisible() {
        return false;
    }

    @Override
    protected final void initView() {
        robeAdapter = new RobeAdapter(this);
        robeAdapter.setListener(new OneKeyVideoChatCallback(this));
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(robeAdapter);
    }

    @Override
    protected final void initData() {
        robeUserPresenter = new RobeUserPresenter(this, this);
        // The base detaches presenter in onDestroy.
        presenter = robeUserPresenter;
        robeUserPresenter.requestUserList();
    }

    @Override
    public final void showUserList(List<RobeUser> users) {
        if (users != null) {
            robeAdapter.setUsers(users);
        }
    }

    /**
     * Calls the selected user (6004).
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

    /**
     * The close button.
     */
    public void onViewClicked() {
        finish();
    }
}
