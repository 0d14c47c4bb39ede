/*
 * RecyclerView holder for PhotoAdapter rows that looks up the banner image, the limit container
 * and the VIP button once, when it is created. The row is first scaled by the autolayout library,
 * and the holder sets no listeners itself.
 */
package com.lordenia.liveabroad.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;

final class PhotoViewHolder extends RecyclerView.ViewHolder {
    ImageView banner;
    private PhotoAdapter adapter;
    LinearLayout limit;
    Button vipButton;

    public PhotoViewHolder(PhotoAdapter photoAdapter, View view) {
        super(view);
        this.adapter = photoAdapter;
        com.zhy.autolayout.utils.AutoUtils.auto(view, 3, 3);
        this.banner = (ImageView) view.findViewById(R.id.ivBanner);
        this.limit = view.findViewById(R.id.limit);
        this.vipButton = view.findViewById(R.id.bt_vip);
    }
}
