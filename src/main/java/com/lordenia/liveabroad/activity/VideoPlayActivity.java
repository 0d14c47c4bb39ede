/*
 * Plays one video full-screen from the VideoBean passed in the intent, showing its cover image
 * until playback starts. The URL is kept as the SurfaceView's tag. startPlay reads it, fades the
 * cover out, starts playback and replays through startPlayback on completion. player starts null,
 * and the lifecycle methods pause, resume or destroy it only when it is set.
 */
package com.lordenia.liveabroad.activity;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.alivc.player.AliVcMediaPlayer;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.utils.ImageLoader;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener{


    SurfaceView videoView;
    AliVcMediaPlayer player = null;
    private Userinfo.VideoBean videoBean;
    private ImageView loadingView;
    ImageView thumbView;

    @Override
    protected final void initView() {
        super.initView();
        setContentView(R.layout.activity_video_play);

        videoBean = (Userinfo.VideoBean) getIntent().getSerializableExtra("VideoBean");
        videoView =  findViewById(R.id.videoView);
        videoView.setVisibility(View.GONE);
        videoView.getHolder().addCallback(new VideoPlaySurfaceCallback(this));
        videoView.setVisibility(View.VISIBLE);
        loadingView = findViewById(R.id.mLoadingView);
        thumbView = findViewById(R.id.img_thumb);
        // The URL is stored in the view tag so that the static startPlay and startPlayback can
        // read it.
        videoView.setTag(videoBean.getUrl());
        videoView.setOnClickListener(new VideoPlayCloseListener(this));
        ImageLoader.load(this, videoBean.getCoverUrl(), thumbView);
    }

    @Override
    public void onClick(View v) {
    }

    private void startPlayback() {
        // Relies on player and the tag being set; startPlay checked both before registering this
        // as the completion action.
        String url = videoView.getTag().toString();
        player.prepareAndPlay(url);
    }

    @Override
    protected final boolean isFullScreen() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player!=null) player.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player!=null) player.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player!=null) {
            // Stops before destroying, then clears the field so later lifecycle calls skip the
            // player.
            player.stop();
            player.destroy();
            player = null;
        }
    }

    static void startPlay(VideoPlayActivity activity) {
        // Plays only when player exists and the tag holds a non-empty URL. The cover fades to
        // fully transparent over 200 ms as playback begins.
        if (activity.player != null && activity.videoView.getTag() != null && !TextUtils.isEmpty(activity.videoView.getTag().toString())) {
            activity.thumbView.animate().alpha(0.0F).setDuration(200L).start();
            activity.player.prepareAndPlay(activity.videoView.getTag().toString());
            // 播放结束后重新播放
            activity.player.setCompletedListener(() -> activity.startPlayback());
        }
    }
}
