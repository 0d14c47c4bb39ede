package com.lordenia.liveabroad.activity;

import android.content.Intent;

import com.lordenia.liveabroad.adapter.BaseAdapter.ItemClickListener;
import com.lordenia.liveabroad.adapter.BaseAdapter.ViewHolder;
import com.lordenia.liveabroad.entity.Userinfo;

final class SearchNickIdItemClickListener implements ItemClickListener{
    private SearchNickIdActivity activity;

    SearchNickIdItemClickListener(SearchNickIdActivity activity){
        this.activity = activity;
    }

    public final void onItemClick(ViewHolder viewHolder,Object item,int position){
        // The item must be a Userinfo, or this cast throws.
        Userinfo userinfo = (Userinfo)item;
        // The application context only names the package. The launch itself goes through the
        // activity.
        this.activity.startActivity((new Intent(this.activity.getApplicationContext(), PersonHomeActivity.class)).putExtra("id", userinfo.getUserId()));
    }

}
