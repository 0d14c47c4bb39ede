/*
 * Lists the user's uploaded videos in a two-column grid led by an add tile, and opens
 * PublishAvActivity to add a video or edit one. initData puts the add tile in the adapter and asks
 * VideoListPresenter for the list. onVideoListLoaded stores the upload limits in publishVideoBean
 * and appends the videos after the tile. Clicks rely on those limits, and a successful return from
 * the publish screen resets the grid to the tile and reloads it.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordenia.liveabroad.adapter.VideoEditAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.PublishVideoBean;
import com.lordenia.liveabroad.entity.VideoBean;
import com.lordenia.liveabroad.presenter.VideoListPresenter;
import com.lordenia.liveabroad.mvp.view.VideoEditView;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoEditActivity extends BaseMvpActivity<VideoListPresenter> implements VideoEditView<VideoListPresenter> {

    @BindView(R.id.recycler_video)
    RecyclerView recyclerVideo;
    @BindView(R.id.tvNote)
    TextView tvNote;
    private VideoEditAdapter videoAdapter;
    private VideoBean addBean;
    private PublishVideoBean publishVideoBean;

    @Override
    protected final boolean isTitleVisible() {
        return true;
    }

    @Override
    protected final boolean hasBackButton() {
        return true;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_video_edit;
    }

    @Override
    protected final CharSequence getTitleText() {
        return getString(R.string.activity_peng_myvideo);
    }

    @Override
    protected final void initData() {
        presenter = new VideoListPresenter(this, this);
        videoAdapter = new VideoEditAdapter(new ArrayList<>());
        recyclerVideo.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerVideo.setAdapter(videoAdapter);
        // addBean is created once and kept, so onActivityResult can reset the list to the same add
        // tile.
        if(addBean == null){
            addBean = new VideoBean();
            addBean.setAdd(true);
        }
        // The add tile goes in first, so it stays at position 0 and every loaded video follows it.
        videoAdapter.addData(addBean);
        videoAdapter.setOnItemClickListener(this::onItemClick);
        presenter.loadVideoList();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        VideoBean videoBean = (VideoBean) videoAdapter.getData().get(position);
        if (videoBean.isAdd()) {
            // Until the list has loaded, publishVideoBean is null and tapping the add tile does
            // nothing.
            if (publishVideoBean != null) {
                AppStatus.getInstance();
                if (AppStatus.getUserSession().getIsVip() == 1){
                    // getItemCount() - 1 leaves out the add tile. With a limit of 3 and three
                    // videos shown, 4 - 1 = 3 reaches the limit and the toast appears. VIP users
                    // are checked against getVipCount and others against getCount.
                    if (videoAdapter.getItemCount() - 1 >= publishVideoBean.getVipCount()) {
                        ToastUtils.show(getString(R.string.limit_video_erro), Toast.LENGTH_SHORT);
                        return;
                    }
                } else {
                    if (videoAdapter.getItemCount() - 1 >= publishVideoBean.getCount()) {
                        ToastUtils.show(getString(R.string.limit_video_erro), Toast.LENGTH_SHORT);
                        return;
                    }
                }

                // The shared bean gets id 0 for a new upload, while the edit branch below sets the
                // clicked video's id on the same bean.
                publishVideoBean.setVideoId(0);
                startActivityForResult(new Intent(this, PublishAvActivity.class).putExtra("mUploadLimit", publishVideoBean), 1);
            }
        } else if (videoBean.getStatus() == 0 || videoBean.getStatus() == 3) {
            ToastUtils.show(getString(R.string.av_edit_erro), Toast.LENGTH_SHORT);
        } else {
            publishVideoBean.setVideoId(videoBean.getVideoId());
            startActivityForResult(new Intent(this, PublishAvActivity.class).putExtra("mUploadLimit", publishVideoBean), 1);
        }
    }

    @Override
    public final void onVideoListLoaded(List<VideoBean> videoList, PublishVideoBean publishVideoBean) {
        this.publishVideoBean = publishVideoBean;
        // The note shows the normal limit first, then the VIP limit.
        tvNote.setText(String.format(getString(R.string.video_uploadlimit_note), publishVideoBean.getCount(), publishVideoBean.getVipCount()));
        videoAdapter.addData(videoList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the publish screen; on RESULT_OK the list goes back to the add tile alone
        // and is reloaded.
        if(resultCode == RESULT_OK && requestCode == 1){
            if(presenter!=null) {
                videoAdapter.setNewData(new ArrayList<>(java.util.Collections.singletonList(addBean)));
                presenter.loadVideoList();
            }
        }
    }
}
