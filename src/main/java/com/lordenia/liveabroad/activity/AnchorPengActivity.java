/*
 * Runs a full-screen, vertically paged player for the user's own videos, plus a fate-match control
 * and an online-user count. initView builds the presenter, the AliVcMediaPlayer and the
 * RecyclerView pager, then asks the presenter for videos. onVideoListLoaded filters them and
 * either shows an upload prompt or posts showThumbAndPlayTask, which starts playback behind the
 * item's thumbnail. Player callbacks then hide the loading animation and thumbnail, and a finished
 * video replays. EventBus events update the count and the match button, onPause pauses playback,
 * and onDestroy cancels the pending task and tears down the player and surface.
 */
package com.lordenia.liveabroad.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.CountDownChronometer;
import com.lordenia.liveabroad.dialog.FantasyNotifyDialog;
import com.lordenia.liveabroad.dialog.FantasyNotifyDialogBuilder;
import com.lordenia.liveabroad.entity.VideoBean;
import com.lordenia.liveabroad.entityBus.FateMatchEvent;
import com.lordenia.liveabroad.entityBus.FateMatchMember;
import com.lordenia.liveabroad.layoutmanager.ViewPagerLayoutManager;
import com.lordenia.liveabroad.mvp.presenter.AnchorPengPresenter;
import com.lordenia.liveabroad.mvp.view.AnchorPengView;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnchorPengActivity extends BaseMvpActivity<AnchorPengPresenter> implements AnchorPengView<AnchorPengPresenter> {


    @BindView(R.id.videoView)
    SurfaceView mVideoView;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.tvOnlineNumber)
    TextView tvOnlineNumber;
    @BindView(R.id.mLoadingView)
    ImageView mLoadingView;
    @BindView(R.id.play)
    ImageView play;
    /**
     * Created in initView and set to null in onDestroy, which is why onViewClicked, onPause and
     * releaseVideo check it for null first.
     */
    AliVcMediaPlayer player;

    private ViewPagerLayoutManager layoutManager;
    BaseRecyclerAdapter<VideoBean> adapter;

    /**
     * Stays null until onVideoListLoaded takes the first item of a non-empty list, so
     * showThumbAndPlay and replayVideo rely on a list having loaded.
     */
    VideoBean currentVideo = null;
    /**
     * Reset to 0 on every list load, and currentVideo is taken from that index.
     */
    int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter slide-up animation here pairs with the slide-down exit animation set in
        // finish().
        overridePendingTransition(R.anim.fly_from_bottom_in, 0);
    }

    @Override
    protected final CharSequence getTitleText() {
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so this exit animation replaces the default transition.
        overridePendingTransition(0, R.anim.fly_from_bottom_out);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMember(FateMatchMember member) {
        this.onlineNumber = member.getNum();
        if (!btFateMatch.isSelected())
            tvMatching.setText(getOnlineText());
    }

    @SuppressLint("DefaultLocale")
    private String getOnlineText() {

        // Fills the online_user format with onlineNumber, for example a count of 25 goes into its
        // placeholder.
        return String.format(getString(R.string.online_user), onlineNumber);
    }


    @Override
    protected final boolean isTitleVisible() {
        return false;
    }

    @Override
    protected final boolean hasBackButton() {
        return false;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_anchor_peng;
    }

    @Override
    protected final void initView() {
        presenter = new AnchorPengPresenter(this, this);

        player = new AliVcMediaPlayer(AppStatus.getInstance());
        player.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        // Each player event is routed to a private method of this activity; the completion route
        // makes the current video loop.
        player.setPreparedListener(this::onPrepared);
        player.setFrameInfoListener(this::onFrameInfo);
        player.setErrorListener(this::onError);
        player.setStoppedListener(this::onStopped);
        player.setCompletedListener(this::replayVideo);
        // Surface lifecycle callbacks for the video SurfaceView go to LiveEventListener, which is
        // given this activity.
        mVideoView.getHolder().addCallback(new LiveEventListener(this));


        layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        adapter = new AnchorPengAdapter( this,this, null, R.layout.fragment_peng_item);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);

        // Page changes of the vertical pager are reported to AnchorPengPageListener, which is
        // given this activity.
        layoutManager.setPageListener(new AnchorPengPageListener(this));

        ImageLoader.load(this, R.drawable.ic_anchor_video, ivMyVideo);
        ImageLoader.load(this, R.drawable.ic_start_chat, ivStartChat);

        // The result comes back through onVideoListLoaded.
        presenter.loadVideos();
    }



    private void onPrepared() {
    }

    /**
     * Runs when the player reports frame info. The thumbnail stays up for 100 ms more so the
     * surface is not shown blank, and thumbView must already have been set by showThumbAndPlay.
     */
    private void onFrameInfo() {
        hideLoading();
        thumbView.postDelayed(this::hideThumb, 100);
    }

    private void hideThumb() {
        thumbView.setVisibility(View.INVISIBLE);
    }

    private void onError(int result, String msg) {
        new StringBuilder().append("error:").append(result).append("-").append(msg);
        // Only result 4003 shows the invalid-video toast; every error code still clears the
        // loading state and restores the thumbnail.
        if (result == 4003) {
            showToast(getString(R.string.invalid_video));
        }

        hideLoading();
        thumbView.setVisibility(View.VISIBLE);
    }

    private void onStopped() {

    }

    private void replayVideo() {
        // Restarts the same URL from the beginning, so the current video plays in a loop until it
        // is stopped.
        player.prepareAndPlay(currentVideo.getUrl());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fateMatchEvent(FateMatchEvent event) {
        // Type 3 puts the button in the selected, cancel state and shows the progress text with
        // event.getSeconds(). Type 2 unselects it, shows the rematch label and restores the online
        // count. Any other type changes nothing.
        if (event.getEventType() == 3) {
            btFateMatch.setSelected(true);
            btFateMatch.setText(R.string.cancel_fate_match);
            tvMatching.setText(String.format(getString(R.string.fate_matching_in_progress), event.getSeconds()));
        }
        if (event.getEventType() == 2) {
            btFateMatch.setSelected(false);
            btFateMatch.setText(R.string.rematch);
            tvMatching.setText(getOnlineText());
        }
    }

    @Override
    public final void showLoading(String stringID) {
        mLoadingView.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingView.getDrawable();
        animationDrawable.start();
    }

    @Override
    public final void hideLoading() {
        // The play overlay is hidden as well, so once loading ends no leftover play button covers
        // the video.
        if (play != null && play.getVisibility() == View.VISIBLE) {
            play.setVisibility(View.GONE);
        }
        mLoadingView.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingView.getDrawable();
        if (animationDrawable != null)
            animationDrawable.stop();
    }

    @BindView(R.id.rootView)
    AutoRelativeLayout rootView;
    @BindView(R.id.tvMatching)
    TextView tvMatching;
    @BindView(R.id.ivMyVideo)
    ImageView ivMyVideo;
    @BindView(R.id.btFateMatch)
    TextView btFateMatch;
    @BindView(R.id.ivStartChat)
    ImageView ivStartChat;
    @BindView(R.id.countDownTimer)
    CountDownChronometer countDownTimer;
    @BindView(R.id.anchorPengController)
    ConstraintLayout anchorPengController;
    private int onlineNumber;

    /**
     * Looks up child 0 of the RecyclerView, the first item view attached at that moment, and
     * returns quietly if none is laid out yet. It caches that item's thumbnail in thumbView for
     * the player callbacks.
     */
    final void showThumbAndPlay() {
        View itemView = recycler.getChildAt(0);
        if (itemView == null) return;
        thumbView = itemView.findViewById(R.id.img_thumb);
        thumbView.setVisibility(View.VISIBLE);
        showLoading("");
        player.prepareAndPlay(currentVideo.getUrl());
    }

    private ImageView thumbView;

    /**
     * Kept as one Runnable instance so the same object posted in onVideoListLoaded can be removed
     * in onDestroy; a new method reference would not match in removeCallbacks.
     */
    private final Runnable showThumbAndPlayTask = this::showThumbAndPlay;

    @OnClick({R.id.close, R.id.play, R.id.ivMyVideo, R.id.btFateMatch, R.id.ivStartChat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.play:
                // Undoes what onPause did: hides the play overlay, hides the thumbnail after 100
                // ms and resumes the paused player.
                play.setVisibility(View.GONE);
                if (thumbView != null && thumbView.getVisibility() == View.VISIBLE)
                    thumbView.postDelayed(this::hideThumbDelayed, 100);
                if (player != null)
                    player.resume();
                break;
            case R.id.ivMyVideo:
                openActivity(VideoEditActivity.class);
                break;
            case R.id.btFateMatch:

                // The selected state, set by fateMatchEvent, decides whether a tap starts a match
                // or cancels the running one.
                if (!btFateMatch.isSelected()) {
                    presenter.startFateMatch();
                } else {
                    presenter.cancelFateMatch();
                }
                break;
            case R.id.ivStartChat:
                openActivity(OneKeyVideoChatActivity.class);
                break;
            default:
                break;
        }
    }

    private void hideThumbDelayed() {
        thumbView.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onPause() {
        // The thumbnail is covered back over the surface, the player is paused and the play
        // overlay is shown, so the play tap in onViewClicked can resume.
        super.onPause();
        if (player != null) {
            if (thumbView != null)
                thumbView.setVisibility(View.VISIBLE);
            if (player.isPlaying()) {
                player.pause();
            }
            if (play != null)
                play.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public final void onVideoListLoaded(List<VideoBean> items, int onlineCount) {

        // only videos with status 1 are shown
        Iterator<VideoBean> iterator = items.iterator();
        // Filters in place through the iterator, so the filtered list is the same object passed to
        // the adapter; for statuses [1, 0, 1] two videos remain.
        while (iterator.hasNext()) {
            if (iterator.next().getStatus() != 1) {
                iterator.remove();
            }
        }

        // When nothing is left after filtering, a dialog prompting an upload is shown instead of
        // starting playback.
        if (items.size() == 0) {
            uploadDialog = new FantasyNotifyDialogBuilder()
                    .setIcon(R.drawable.img_upload_video)
                    .setTitle(getString(R.string.upload_video_notify))
                    .setConfirmText(getString(R.string.upload_video))
                    .build();
            uploadDialog.setCallback(new AnchorPengDialogListener(this));
            uploadDialog.show(getSupportFragmentManager(), "upload-video-dialog");
        } else {
            currentIndex = 0;
            currentVideo = items.get(currentIndex);
            // Playback is posted 200 ms later, giving the RecyclerView time to lay out the data
            // set below, because showThumbAndPlay needs child 0 to exist.
            recycler.postDelayed(showThumbAndPlayTask, 200);
            onlineNumber = onlineCount;
            if (recycler.getVisibility() == View.GONE) {
                recycler.setVisibility(View.VISIBLE);
            }
            // The count label and match button are made visible only when getVersionVerify() is
            // not 1; otherwise they keep their state from the layout.
            if (AppStatus.getInstance().getConfig().getVersionVerify() != 1) {
                tvMatching.setVisibility(View.VISIBLE);
                btFateMatch.setVisibility(View.VISIBLE);
                tvMatching.setText(getOnlineText());
            }
            adapter.setData(items);

        }
    }

    FantasyNotifyDialog uploadDialog;

    @Override
    protected void onDestroy() {
        // Cancels a still-pending playback start before the player is destroyed, so
        // showThumbAndPlay cannot run against a torn-down player.
        recycler.removeCallbacks(showThumbAndPlayTask);
        super.onDestroy();
        if (player != null) {
            // stop, destroy, then null, so later null checks skip the released player.
            player.stop();
            player.destroy();
            player = null;
        }
        // Each link of the chain is checked before the surface is released.
        if (mVideoView != null && mVideoView.getHolder() != null && mVideoView.getHolder().getSurface() != null) {
            mVideoView.getHolder().getSurface().release();
        }
    }

    // Fades the thumbnail of the item at the given position back in and stops playback
    static void releaseVideo(AnchorPengActivity activity, int index) {
        // The index counts views currently attached to the RecyclerView, not adapter positions. If
        // no view is attached at that index, nothing is faded and the player is not stopped.
        View itemView = activity.recycler.getChildAt(index);
        if (itemView != null) {
            ((ImageView) itemView.findViewById(R.id.img_thumb)).animate().alpha(1.0F).setDuration(200L).start();
            if (activity.player != null) {
                activity.player.stop();
            }
        }
    }
}
