package com.lordenia.liveabroad.dialog;

import android.view.View;

import com.lordenia.liveabroad.entity.ManagerListBean;

/**
 * Handles the set-manager button for one row.
 */
final class SetManagerClickListener implements View.OnClickListener {
    private ManagerListAdapter adapter;
    private int position;
    private ManagerListBean manager;

    SetManagerClickListener(ManagerListAdapter adapter, int position, ManagerListBean manager) {
        this.adapter = adapter;
        this.position = position;
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        // removeIndex must be set before cancelManager runs so the dialog knows which row the
        // request concerns.
        this.adapter.dialog.removeIndex = this.position;
        SetManagerDialog.cancelManager(this.adapter.dialog, this.manager.getUserId());
    }
}
