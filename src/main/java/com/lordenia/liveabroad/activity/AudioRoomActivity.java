/*
 * Shows audio rooms in a two-column grid with pull-to-refresh and load-more, and lets the user
 * enter a room or start a live broadcast. Paging state lives in the presenter. A refresh resets
 * the paging and clears the list, while load-more advances a page, and either one calls
 * loadRoomList, whose results are appended in onRoomsLoaded. A tapped room is entered directly or,
 * if it is secret, through a password dialog. onRoomEntered then starts the room with a one-item
 * list. The golive button requests camera and audio permissions, and each permission outcome
 * starts the live broadcast only when both are held.
 */
package com.lordenia.liveabroad.activity;

import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.AudioRoomAdapter;
import com.lordenia.liveabroad.dialog.PasswordDialog;
import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.presenter.AudioRoomListPresenter;
import com.lordenia.liveabroad.mvp.view.AudioRoomListView;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.permission.AudioPermission;
import com.lordenia.liveabroad.utils.permission.CameraPermission;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioRoomActivity extends BaseMvpActivity<AudioRoomListPresenter> implements AudioRoomListView<AudioRoomListPresenter> {


    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.golive)
    ImageView goLive;


    /**
     * Starts with an empty list and only grows through addData, except when a refresh clears it.
     */
    private AudioRoomAdapter adapter;

    @Override
    protected final CharSequence getTitleText() {
        return getString(R.string.audio_room);
    }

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
        return R.layout.activity_audio_room;
    }

    @Override
    protected final void initView() {
        presenter = new AudioRoomListPresenter(this, this, swipeToLoadLayout);
        adapter = new AudioRoomAdapter(new ArrayList<>());
        swipeTarget.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        swipeTarget.setAdapter(adapter);

        ImageLoader.load(this, R.drawable.golive, goLive);

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Taps are ignored whenever swipeToLoadLayout.isRefreshing() returns true.
            if (swipeToLoadLayout.isRefreshing())
                return;

            AudioRoom audioRoom = adapter.getData().get(position);
            // A room with getIsSecret() == 1 opens a password dialog whose callback gets the room
            // and the dialog. Any other value enters the room at once with a null password.
            if (audioRoom.getIsSecret() == 1) {
                PasswordDialog dialog = PasswordDialog.newInstance();
                dialog.show(getSupportFragmentManager(), "passwordDialog");
                dialog.setListener(new AudioRoomPasswordCallback(this, audioRoom, dialog));
            } else {
                presenter.enterRoom(null, audioRoom);
            }
        });

        swipeToLoadLayout.setOnRefreshListener((OnRefreshListener) () -> {
            // The order matters: paging is reset and the old rooms are cleared before loading, so
            // the first page is not appended after stale entries.
            presenter.resetPaging();
            adapter.getData().clear();
            presenter.loadRoomList();
        });

        swipeToLoadLayout.setOnLoadMoreListener((OnLoadMoreListener) () -> {
            // When the presenter reports no more pages, no load runs, so the load-more spinner is
            // stopped here and a toast shown.
            if (presenter.isHasMore()) {
                presenter.loadNextPage();
                presenter.loadRoomList();
            } else {
                ToastUtils.show(getString(R.string.nomore_record), Toast.LENGTH_SHORT);
                swipeToLoadLayout.setLoadingMore(false);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing is set on every resume once initView has created the presenter, including the
        // first time the screen is shown.
        if (presenter != null)
            swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public final void onRoomsLoaded(List<AudioRoom> items) {
        // Appends to what is already shown; only a refresh clears the list first.
        adapter.addData(items);
    }

    @Override
    public final void onRoomEntered(AudioRoom audioRoom) {
        Bundle bundle = new Bundle();
        // The single room is wrapped in an ArrayList stored under the "audioRooms" key before
        // starting the room.
        ArrayList<AudioRoom> list = new ArrayList<>();
        list.add(audioRoom);
        bundle.putSerializable("audioRooms", list);
        FileSizeUtils.startRoom(this, bundle);
    }

    @OnClick(R.id.golive)
    public void onViewClicked() {
        // On API 23 and up, the permissions are requested at runtime and the result arrives in the
        // three callbacks below. Older versions check them directly through CameraPermission and
        // AudioPermission instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        } else {
            if (CameraPermission.check(this, true) && AudioPermission.check(this, true)) {
                FileSizeUtils.startLive(this);
            }
        }
    }


    @Override
    protected final void onPermissionGranted() {
        // All three permission outcomes run the same branch. Live starts if AndPermission.hasPermissions accepts camera
        // and audio, even after a denial. Otherwise the settings dialog lists both.
        if (AndPermission.hasPermissions(this, "android.permission.CAMERA", "android.permission.RECORD_AUDIO")) {
            FileSizeUtils.startLive(this);
        } else {
            showPermissionSettingDialog(this, Arrays.asList("android.permission.CAMERA", "android.permission.RECORD_AUDIO"));
        }
    }

    @Override
    protected final void onPermissionDenied(List<String> permissions) {
        // Same check and outcome as onPermissionGranted.
        if (AndPermission.hasPermissions(this, "android.permission.CAMERA", "android.permission.RECORD_AUDIO")) {
            FileSizeUtils.startLive(this);
        } else {
            showPermissionSettingDialog(this, Arrays.asList("android.permission.CAMERA", "android.permission.RECORD_AUDIO"));
        }
    }

    @Override
    protected final void onPermissionRetry() {
        // Same check and outcome as onPermissionGranted.
        if (AndPermission.hasPermissions(this, "android.permission.CAMERA", "android.permission.RECORD_AUDIO")) {
            FileSizeUtils.startLive(this);
        } else {
            showPermissionSettingDialog(this, Arrays.asList("android.permission.CAMERA", "android.permission.RECORD_AUDIO"));
        }
    }
}
