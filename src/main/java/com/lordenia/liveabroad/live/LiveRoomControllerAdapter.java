/*
 * Binds each live room to the guest overlay layout: host avatar, nickname, viewer count, id, fans,
 * diamonds, daily and weekly top supporters, guardians and advert slots. A room with an audio host
 * reads all of these from that host. Other rooms read from the summary and, once it is loaded,
 * from the full room info. The cover image hides only on the row at currentPosition once its video
 * is ready. Overlay button taps go to the adapter's item child click listener, while advert taps
 * are handled here by opening a web view or a view intent.
 */
package com.lordenia.liveabroad.live;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenia.liveabroad.activity.WebViewActivity;
import com.lordenia.liveabroad.common2.LevelBadge;
import com.lordenia.liveabroad.entity.LiveRoomData;
import com.lordenia.liveabroad.entity.LiveRoomInfo.advertItem;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

public class LiveRoomControllerAdapter extends BaseQuickAdapter<LiveRoomData, BaseViewHolder> {
    private int currentPosition; // 当前直播间对应的数据源中的位置
    private boolean videoReady = false; // 当前直播间的视频是否准备就绪

    /**
     * String.format below uses the default locale, so the digits of the ID may follow that locale.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveRoomData item) {
        // A non-null audio host marks an audio room; every other row is filled from the summary
        // and, where present, the room info.
        if (item.getAudioRoomHost() == null) {
            ImageLoader.load(mContext, item.getSummary().getImgUrl(), (ImageView) helper.getView(R.id.ivLiveRoomCover));
            // The summary's user info is preferred; otherwise the host in the room info is used.
            // If neither exists, the header and nickname are not set in this bind.
            if (item.getSummary().mUserInfo != null) {
                ImageLoader.loadAvatar(mContext, item.getSummary().mUserInfo.getHeadImg(),
                        (ImageView) helper.getView(R.id.ivQavhostHeader));
                helper.setText(R.id.tvQavhostNick, item.getSummary().mUserInfo.getNick());
            } else {
                if (item.getLiveRoomInfo() != null) {
                    ImageLoader.loadAvatar(mContext, item.getLiveRoomInfo().mHostInfo.getHeadImg(),
                            (ImageView) helper.getView(R.id.ivQavhostHeader));
                    helper.setText(R.id.tvQavhostNick, item.getLiveRoomInfo().mHostInfo.getNick());
                }
            }

            helper.setText(R.id.tvWatcher, String.valueOf(item.getSummary().getPeopleNum()));
            helper.setText(R.id.tvHostId, String.format("ID: %d", item.getSummary().getUserId()));
            new StringBuilder("当前第").append(helper.getLayoutPosition()).append("项,当前显示第")
                    .append(currentPosition).append("项，视频准备完毕？").append(videoReady);
            // BaseViewHolder.setGone shows the view when the flag is true. The cover therefore
            // stays up on every row except the current one once its video is ready. For example,
            // with currentPosition 2 and videoReady false, row 2 still shows its cover.
            helper.setGone(R.id.ivLiveRoomCover, !(helper.getLayoutPosition() == currentPosition && videoReady));

            // Fans, diamonds, adverts, the follow button and the leader badges are bound only once
            // the full room info has arrived.
            if (item.getLiveRoomInfo() != null) {
                helper.setText(R.id.tvQavhostFans, String.valueOf(item.getLiveRoomInfo().mHostInfo.getFansNum()));
                helper.setText(R.id.tvDiamondNum, String.valueOf(item.getLiveRoomInfo().mHostInfo.getDiamondSum()));
                bindAdvertViews(helper, item);
                // The follow button is shown unless isWatch is 1.
                helper.setGone(R.id.btFollow, item.getLiveRoomInfo().getIsWatch() != 1);
                // Each leader badge is visible only when that leader exists, and its avatar and
                // wealth level are filled in just below.
                helper.setGone(R.id.day_leader, item.getLiveRoomInfo().getDayTopUser() != null);
                helper.setGone(R.id.week_leader, item.getLiveRoomInfo().getWeekTopUser() != null);
                if (item.getLiveRoomInfo().getDayTopUser() != null) {
                    ImageLoader.loadAvatar(mContext, item.getLiveRoomInfo().getDayTopUser().getHeadImg(),
                            (ImageView) helper.getView(R.id.ivDayLeaderHead));
                    LevelBadge.setWealthLevel(item.getLiveRoomInfo().getDayTopUser().getGoldLevel(), (TextView) helper.getView(R.id.tvUserLevel));
                }
                if (item.getLiveRoomInfo().getWeekTopUser() != null) {
                    ImageLoader.loadAvatar(mContext, item.getLiveRoomInfo().getWeekTopUser().getHeadImg(),
                            (ImageView) helper.getView(R.id.ivWeekLeaderHead));
                    LevelBadge.setWealthLevel(item.getLiveRoomInfo().getWeekTopUser().getGoldLevel(), (TextView) helper.getView(R.id.tvWeekLeaderLevel));
                }
            }
        } else {
            ImageLoader.loadAvatar(mContext, item.getAudioRoomHost().getHeadImg(),
                    (ImageView) helper.getView(R.id.ivQavhostHeader));
            helper.setText(R.id.tvQavhostNick, item.getAudioRoomHost().getNick());
            helper.setText(R.id.tvWatcher, String.valueOf(item.getAudioRoomHost().getPeopleNum()));
            helper.setText(R.id.tvHostId, String.format("ID: %d", item.getAudioRoomHost().getUserId()));
            helper.setText(R.id.tvQavhostFans, String.valueOf(item.getAudioRoomHost().getFansNum()));
            helper.setText(R.id.tvDiamondNum, String.valueOf(item.getAudioRoomHost().getDiamond()));
            // Audio rooms always hide the follow button; their leader badges follow the same rule
            // as video rooms.
            helper.setGone(R.id.btFollow, false);
            helper.setGone(R.id.day_leader, item.getAudioRoomHost().getDayTopUser() != null);
            helper.setGone(R.id.week_leader, item.getAudioRoomHost().getWeekTopUser() != null);
            if (item.getAudioRoomHost().getDayTopUser() != null) {
                ImageLoader.loadAvatar(mContext, item.getAudioRoomHost().getDayTopUser().getHeadImg(),
                        (ImageView) helper.getView(R.id.ivDayLeaderHead));
                LevelBadge.setWealthLevel(item.getAudioRoomHost().getDayTopUser().getGoldLevel(), (TextView) helper.getView(R.id.tvUserLevel));
            }
            if (item.getAudioRoomHost().getWeekTopUser() != null) {
                ImageLoader.loadAvatar(mContext, item.getAudioRoomHost().getWeekTopUser().getHeadImg(),
                        (ImageView) helper.getView(R.id.ivWeekLeaderHead));
                LevelBadge.setWealthLevel(item.getAudioRoomHost().getWeekTopUser().getGoldLevel(), (TextView) helper.getView(R.id.tvWeekLeaderLevel));
            }
        }


        // When guardians exist, the strip is made visible and a new horizontal layout manager and
        // GuardUserAdapter are created on every bind. With a null list, the strip's visibility is
        // not touched.
        if (item.getGuardians() != null) {
            // 守护者列表
            LinearLayout llGuardian = helper.getView(R.id.llGuardian);
            RecyclerView rvGuardians = helper.getView(R.id.rvGuardians);
            llGuardian.setVisibility(View.VISIBLE);
            rvGuardians.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            rvGuardians.setAdapter(new GuardUserAdapter(this, mContext, item.getGuardians(), R.layout.item_live_userlevel));
        }

        // These ids are registered as child clicks, so the hosting screen handles them through the
        // adapter's item child click listener together with the row position.
        helper.addOnClickListener(R.id.btFollow); // 关注房主
        helper.addOnClickListener(R.id.ivClose); // 关闭直播间
        helper.addOnClickListener(R.id.tvContributionRank); // 贡献榜按钮点击
        helper.addOnClickListener(R.id.ivMessage); // 私信按钮点击
        helper.addOnClickListener(R.id.llGuardian); // 守护者按钮
        helper.addOnClickListener(R.id.ivCars);
        helper.addOnClickListener(R.id.ivGift); // 礼物按钮点击
        helper.addOnClickListener(R.id.iv_get_manager_list); // 房管列表按钮点击
        helper.addOnClickListener(R.id.day_leader); // 日榜第一按钮点击
        helper.addOnClickListener(R.id.week_leader); // 周榜第一按钮点击

    }

    /**
     * position marks the row being watched. videoReady starts false, so every row shows its cover
     * until updatePosition reports readiness.
     */
    public LiveRoomControllerAdapter(@Nullable List<LiveRoomData> data, int position) {
        super(R.layout.content_live_guest, data);
        this.currentPosition = position;
    }

    // 绑定广告View
    private void bindAdvertViews(BaseViewHolder helper, final LiveRoomData item) {
        // Walks the whole advert list: location 1 fills adver1 and location 2 fills adver2. If two
        // entries share a location, the later one sets both the image and the click target. Other
        // locations are ignored, and a slot with no matching entry keeps its earlier visibility.
        for (int i = 0; i < item.getLiveRoomInfo().adList.size(); i++) {
            if (item.getLiveRoomInfo().adList.get(i).getLocation() == 1) {
                helper.getView(R.id.adver1).setVisibility(View.VISIBLE);
                ImageLoader.load(mContext, item.getLiveRoomInfo().adList.get(i).getIcon(), (ImageView) helper.getView(R.id.adver1));
                // Only the index is captured, not the advert itself. The click reads adList again
                // at that index, so the list must still hold the entry when it is tapped.
                final int position = i;
                helper.getView(R.id.adver1).setOnClickListener(v -> onAdvert1Click(item, position, v));
            } else if (item.getLiveRoomInfo().adList.get(i).getLocation() == 2) {
                helper.getView(R.id.adver2).setVisibility(View.VISIBLE);
                ImageLoader.load(mContext, item.getLiveRoomInfo().adList.get(i).getIcon(), (ImageView) helper.getView(R.id.adver2));
                final int position = i;
                helper.getView(R.id.adver2).setOnClickListener(v -> onAdvert2Click(item, position, v));
            }
        }
    }

    // 开启广告界面
    private void onAdvert1Click(LiveRoomData item, int position, View v) {
        advertItem advert = item.getLiveRoomInfo().adList.get(position);
        openAdvert(advert);
    }

    // 开启广告界面
    private void onAdvert2Click(LiveRoomData item, int position, View v) {
        advertItem advert = item.getLiveRoomInfo().adList.get(position);
        openAdvert(advert);
    }

    /**
     * Type 1 opens the in-app web view, passing the url and title as the surl and stitle extras.
     * Type 2 hands the url to any app that can view it through ACTION_VIEW. Any other type does
     * nothing.
     */
    private void openAdvert(advertItem advert) {
        if (advert.getType() == 1) {
            mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                    .putExtra("surl", advert.getUrl())
                    .putExtra("stitle", advert.getTitle()));
        } else if (advert.getType() == 2) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(advert.getUrl()));
            mContext.startActivity(intent);
        }
    }

    /**
     * Only the previously current row is rebound here. For example, moving from 3 to 4 with the
     * video ready rebinds row 3, which then shows its cover again. Row 4 drops its cover only when
     * it is next bound, so the caller must trigger that rebind.
     */
    public final void updatePosition(int position, boolean isVideoReady) {
        int lastPosition = currentPosition;
        currentPosition = position;
        videoReady = isVideoReady;
        notifyItemChanged(lastPosition);
    }
}
