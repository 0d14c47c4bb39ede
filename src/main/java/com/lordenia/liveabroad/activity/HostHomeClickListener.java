/*
 * Opens a searched host's profile on tap, starting PersonHomeActivity from the adapter's search
 * activity with the host's user id as the "id" extra.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.view.View;

import com.lordenia.liveabroad.entity.SearchHostBean;

final class HostHomeClickListener implements View.OnClickListener {
    private SearchHostBean.UserDataBean bean;
    private SearchHostAdapter adapter;

    HostHomeClickListener(SearchHostAdapter adapter, SearchHostBean.UserDataBean item) {
        this.adapter = adapter;
        this.bean = item;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.startActivity(new Intent(adapter.activity, PersonHomeActivity.class).putExtra("id", bean.getUserId()));
    }
}
