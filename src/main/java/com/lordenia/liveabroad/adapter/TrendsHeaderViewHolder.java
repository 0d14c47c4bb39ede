/*
 * Holds the views of the post header row: avatar, flag, VIP and auth badges, nick, place and age,
 * text, image, distance with its icon, comment count and time. Each view is looked up once by id
 * when the row is created.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;

/**
 * The post header row of TrendsDetailsAdapter (item_mytrendslist).
 */
final class TrendsHeaderViewHolder extends RecyclerView.ViewHolder {
    private TrendsDetailsAdapter adapter;
    /**
     * The fields are package-private so the adapter can fill them directly when binding.
     */
    ImageView avatar;
    ImageView nationIcon;
    ImageView contentImage;
    ImageView vipIcon;
    ImageView authIcon;
    ImageView distanceIcon;
    TextView nick;
    TextView ageCity;
    TextView content;
    TextView distanceText;
    TextView commentCount;
    TextView createTime;

    TrendsHeaderViewHolder(TrendsDetailsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // These are the same ids DynamicAdapter binds on item_mytrendslist for each post of the
        // list.
        avatar = view.findViewById(R.id.ivAvatar);
        nationIcon = view.findViewById(R.id.ivNationIcon);
        contentImage = view.findViewById(R.id.ivContentImage);
        vipIcon = view.findViewById(R.id.ivVipIcon);
        authIcon = view.findViewById(R.id.ivAuthIcon);
        distanceIcon = view.findViewById(R.id.ivDistanceIcon);
        nick = view.findViewById(R.id.tvNick);
        ageCity = view.findViewById(R.id.tvAgeCity);
        content = view.findViewById(R.id.tvContent);
        distanceText = view.findViewById(R.id.tvDistance);
        commentCount = view.findViewById(R.id.tvCommentCount);
        createTime = view.findViewById(R.id.tvCreateTime);
    }
}
