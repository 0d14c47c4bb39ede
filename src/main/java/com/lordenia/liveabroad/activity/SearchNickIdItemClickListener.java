/*
 * Opens a user's home page when a search result row is tapped.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordenia.liveabroad.entity.SearchResult;

final class SearchNickIdItemClickListener implements BaseQuickAdapter.OnItemClickListener{
    private SearchNickIdActivity activity;

    SearchNickIdItemClickListener(SearchNickIdActivity activity){
        this.activity = activity;
    }

    public final void onItemClick(BaseQuickAdapter adapter,View view,int position){
        // The row is a SearchResult of SearchNickIdAdapter.
        SearchResult userinfo = (SearchResult)adapter.getItem(position);
        // The PersonHomeActivity intent is built on the application context and carries the
        // result's user id as "id".
        this.activity.startActivity((new Intent(this.activity.getApplicationContext(), PersonHomeActivity.class)).putExtra("id", userinfo.getUserId()));
    }

}
