package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.DynamicBean;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * The dynamics (posts) list: author, place and age, text, image, distance, comment count and
 * time of each post. sortType is the sort order the screen requested the list in (kept; the rows
 * look the same in either order).
 */
public class DynamicAdapter extends BaseRecyclerAdapter<DynamicBean> {

    private final int sortType;

    public DynamicAdapter(Context context, int sortType) {
        super(context, new ArrayList<DynamicBean>(), R.layout.item_mytrendslist);
        this.sortType = sortType;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, DynamicBean item, int position, boolean isScrolling) {
        Userinfo userinfo = item.mUserinfo;
        ImageView contentImage = holder.getView(R.id.ivContentImage);
        if (TextUtils.isEmpty(item.getImgUrl())) {
            contentImage.setVisibility(View.GONE);
        } else {
            contentImage.setVisibility(View.VISIBLE);
            ImageLoader.load(mContext, item.getImgUrl(), contentImage);
        }
        if (userinfo != null) {
            ImageLoader.loadAvatar(mContext, userinfo.getHeadImg(), (ImageView) holder.getView(R.id.ivAvatar));
            ImageLoader.load(mContext, userinfo.getNationImg(), (ImageView) holder.getView(R.id.ivNationIcon));
            holder.setText(R.id.tvNick, FileSizeUtils.truncate(userinfo.getNick(), 6));
            holder.setVisible(R.id.ivVipIcon, userinfo.getIsVip() == 1);
            holder.setVisible(R.id.ivAuthIcon, userinfo.getIsAuth() == 1);
            // The most specific place given: city, then province, then nation.
            String address = "";
            if (!TextUtils.isEmpty(userinfo.getNation())) {
                address = userinfo.getNation();
            }
            if (!TextUtils.isEmpty(userinfo.getProvince())) {
                address = userinfo.getProvince();
            }
            if (!TextUtils.isEmpty(userinfo.getCity())) {
                address = userinfo.getCity();
            }
            String age = userinfo.getAge() > 0 ? String.valueOf(userinfo.getAge())
                    : mContext.getString(R.string.userinfo_secert);
            holder.setText(R.id.tvAgeCity, address + "/" + age);
        }
        holder.setText(R.id.tvContent, item.getContent());
        // Distance is in metres, shown in km rounded up to one decimal; none hides it.
        boolean hasDistance = item.getDistance() > 0;
        holder.setVisible(R.id.tvDistance, hasDistance);
        holder.setVisible(R.id.ivDistanceIcon, hasDistance);
        if (hasDistance) {
            BigDecimal km = BigDecimal.valueOf(item.getDistance()).divide(BigDecimal.valueOf(1000), 1, RoundingMode.UP);
            holder.setText(R.id.tvDistance, km + "KM");
        }
        holder.setText(R.id.tvCommentCount, String.valueOf(item.getCommentCount()));
        holder.setText(R.id.tvCreateTime, ToastUtils.formatTime(mContext, item.getCreateTime()));
    }
}
