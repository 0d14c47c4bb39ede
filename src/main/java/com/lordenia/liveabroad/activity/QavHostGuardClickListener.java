/*
 * Opens the guard list screen when any guard row is tapped.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lordenia.liveabroad.adapter.RecyclerItemClickListener;
import com.lordenia.liveabroad.application.AppStatus;

final class QavHostGuardClickListener implements RecyclerItemClickListener{
    private QavHostActivity activity;

    QavHostGuardClickListener(QavHostActivity activity){
        this.activity = activity;
    }

    public final void onItemClick(RecyclerView mRecyclerView,View itemView,int position,Object data){
        // The row position and data do not matter: every row opens GuardListActivity with anchorId
        // set to the current session user's id.
        Intent intent = new Intent(this.activity, GuardListActivity.class);
        activity.startActivity(intent.putExtra("anchorId", AppStatus.getUserSession().getUserId()));
    }
}
