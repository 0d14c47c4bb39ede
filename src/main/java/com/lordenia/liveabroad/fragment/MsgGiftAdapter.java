/*
 * Binds each gift-record row from its user info; a record without user info returns before any
 * view is set, so that row keeps whatever the recycled holder last showed. The fragment supplies
 * the activity for avatar loading and the string resource for an unknown age. The info line is
 * built from a place fallback chain and an age, with a trailing slash.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.MsgGiftItem;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

/**
 * Binds one gift-record row of MsgGiftFragment: the sender's avatar, nick, auth badge, flag and
 * "place/age/".
 */
final class MsgGiftAdapter extends BaseRecyclerAdapter<MsgGiftItem> {
    /**
     * Used for getActivity and getString, so rows should be bound only while the fragment is
     * attached.
     */
    private MsgGiftFragment fragment;

    MsgGiftAdapter(MsgGiftFragment fragment, Context context, List<MsgGiftItem> data, int layoutId) {
        super(context, data, layoutId);
        this.fragment = fragment;
    }

    @Override
    public final void convert(BaseRecyclerHolder holder, MsgGiftItem item, int position, boolean isScrolling) {
        if (item.mUserinfo == null) {
            return;
        }
        ImageLoader.loadAvatar(fragment.getActivity(), item.mUserinfo.getHeadImg(), (ImageView) holder.getView(R.id.roundimg));
        holder.setText(R.id.nickname, FileSizeUtils.truncate(item.mUserinfo.getNick(), 6));
        // The badge shows only when the flag is exactly 1; any other value hides it, so a recycled
        // row never keeps a stale badge.
        holder.setVisible(R.id.auth, item.mUserinfo.getIsAuth() == 1);
        holder.setVisible(R.id.liveSts, item.mUserinfo.getIsShow() == 1);
        holder.setImageByUrl(R.id.country, item.mUserinfo.getNationImg());
        // Takes the first non-empty of city, province and nation, otherwise an empty string; for
        // example an empty city and a province of "Ontario" give "Ontario".
        String place = !TextUtils.isEmpty(item.mUserinfo.getCity()) ? item.mUserinfo.getCity()
                : !TextUtils.isEmpty(item.mUserinfo.getProvince()) ? item.mUserinfo.getProvince()
                : !TextUtils.isEmpty(item.mUserinfo.getNation()) ? item.mUserinfo.getNation() : "";
        // Ages above 0 print as the number; 0 or negative print the userinfo_secert string, so
        // "Ontario", age 25 gives "Ontario/25/" and age 0 gives "Ontario/" plus that string plus
        // "/".
        holder.setText(R.id.infos, place + "/"
                + (item.mUserinfo.getAge() > 0 ? "" + item.mUserinfo.getAge() : fragment.getString(R.string.userinfo_secert)) + "/");
    }
}
