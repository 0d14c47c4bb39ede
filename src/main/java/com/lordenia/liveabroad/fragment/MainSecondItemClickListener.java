package com.lordenia.liveabroad.fragment;

import android.view.View;

import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;

/**
 * A tap on a dynamic records its position for the top dialog and requests that dialog's data.
 */
final class MainSecondItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    private MainSecondNewFragment fragment;

    MainSecondItemClickListener(MainSecondNewFragment f) {
        fragment = f;
    }

    @Override
    public final void onItemClick(View view, int position) {
        // The position is read by the 5010 reply when it opens FragmentDialogTop.
        fragment.dialogType = position;
        MainSecondNewFragment.requestTopDialog(fragment);
    }

    @Override
    public final boolean onItemLongClick(View view, int position) {
        return false;
    }
}
