/*
 * Builds a bottom sheet with a one-row grid of three share platforms: Facebook, Twitter and QQ.
 * The name on a tapped row picks the ShareSDK platform. The shareUrl argument set by newInstance
 * becomes the shared page's text and links. The sheet closes as soon as the share call is made.
 * The sheet also listens for the share result and shows a toast only when the share completes.
 */
package com.lordenia.liveabroad.dialog;

import android.os.Bundle;
import android.view.Gravity;

import android.widget.Toast;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.ShareAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.ShareItem;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/**
 * A bottom sheet of share platforms. Tapping one shares the "shareUrl" argument as a web page
 * through ShareSDK and closes the sheet; a tap elsewhere on the sheet closes it.
 */
public class BottomShareDialog extends BaseDialogFragment implements PlatformActionListener {

    /**
     * These names are the labels shown on the rows and also the names passed to
     * ShareSDK.getPlatform in share.
     */
    private static final String FACEBOOK = "Facebook";
    private static final String TWITTER = "Twitter";

    @BindView(R.id.rvSharePlatforms)
    RecyclerView rvSharePlatforms;

    /**
     * The URL travels in the fragment arguments, so it is kept when the system recreates the
     * dialog. Building the dialog with its constructor instead leaves share with a null URL.
     */
    public static BottomShareDialog newInstance(String shareUrl) {
        BottomShareDialog dialog = new BottomShareDialog();
        Bundle args = new Bundle();
        args.putString("shareUrl", shareUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bottom_share;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initView() {
        // Each row's name is the ShareSDK platform name it shares through.
        List<ShareItem> platforms = new ArrayList<>();
        platforms.add(new ShareItem(R.drawable.share_facebook, FACEBOOK));
        platforms.add(new ShareItem(R.drawable.share_twitter, TWITTER));
        platforms.add(new ShareItem(R.drawable.share_qq, QQ.NAME));
        ShareAdapter adapter = new ShareAdapter(platforms);
        adapter.setOnItemClickListener((quickAdapter, view, position) ->
                share(((ShareItem) quickAdapter.getItem(position)).getName()));
        // The span count equals the number of platforms, so the three rows sit side by side in a
        // single grid row.
        rvSharePlatforms.setLayoutManager(new GridLayoutManager(getActivity(), platforms.size()));
        rvSharePlatforms.setAdapter(adapter);
    }

    private void share(String platformName) {
        // With no arguments the URL is null, and the share parameters below are then set to null.
        String shareUrl = getArguments() == null ? null : getArguments().getString("shareUrl");
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(getString(R.string.app_name));
        params.setText(shareUrl);
        params.setTitleUrl(shareUrl);
        params.setUrl(shareUrl);
        Platform platform = ShareSDK.getPlatform(platformName);
        // This dialog is the callback, so onComplete, onError and onCancel below get the result of
        // this share.
        platform.setPlatformActionListener(this);
        platform.share(params);
        // The sheet closes right after share() is called and does not wait for the result.
        dismissAllowingStateLoss();
    }

    /**
     * A tap on the sheet outside the platform rows.
     */
    void onClick() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // The sheet is closed by now, so the text comes from the application.
        ToastUtils.show(AppStatus.getInstance().getString(R.string.share_success), Toast.LENGTH_SHORT);
    }

    /**
     * A failed share shows nothing.
     */
    @Override
    public void onError(Platform platform, int action, Throwable t) {
    }

    /**
     * A cancelled share shows nothing either.
     */
    @Override
    public void onCancel(Platform platform, int action) {
    }
}
