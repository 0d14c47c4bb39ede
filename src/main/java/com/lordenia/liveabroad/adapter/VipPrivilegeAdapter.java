/*
 * Lists VIP privileges in item_vip_privilege rows, each showing the privilege's message and an
 * icon that ImageLoader loads from its floatUrl. convert casts each item to VipPrivilege, so the
 * list must hold only that type.
 */
package com.lordenia.liveabroad.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenia.liveabroad.entity.VipPrivilege;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

public class VipPrivilegeAdapter extends BaseQuickAdapter {

    public VipPrivilegeAdapter(@Nullable List data) {
        super(R.layout.item_vip_privilege, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object object) {
        VipPrivilege item = (VipPrivilege) object;
        helper.setText(R.id.tvDesc, item.getMsg());
        ImageLoader.load(mContext, item.getFloatUrl(), helper.getView(R.id.ivIcon));
    }
}
